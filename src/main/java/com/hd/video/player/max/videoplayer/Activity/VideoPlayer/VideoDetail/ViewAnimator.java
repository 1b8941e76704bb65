package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A small chain for animating views together:
 * putOn(view).animate().translationY(..).duration(..).andAnimate(other)...start(listener) or end(listener).
 * Each property call adds an ObjectAnimator on the view being described; start() and end() play them all
 * together, calling the listener when the animation starts or ends.
 */
public class ViewAnimator {

    /**
     * The view that the next property calls animate; andAnimate changes it.
     */
    private View view;
    /**
     * Every animator added since putOn. start() and end() play all of them and never clear the
     * list.
     */
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Only the current view's animators, the ones duration() applies to.
     */
    private final List<Animator> viewAnimators = new ArrayList<>();

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator putOn(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Calls the listener once the view has been measured: at once when it already has a size, else after
     * its next layout.
     */
    public ViewAnimator waitForSize(final Listeners.Size listener) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onSize(this);
        } else {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getWidth() > 0 && view.getHeight() > 0) {
                        // The listener is removed only once both sizes are above 0. Layouts that
                        // still give 0 keep it waiting, and onSize runs once.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        listener.onSize(ViewAnimator.this);
                    }
                }
            });
        }
        return this;
    }

    public ViewAnimator animate() {
        // Opens a new group on the same view. Animators added earlier still play; only duration()
        // stops reaching them.
        viewAnimators.clear();
        return this;
    }

    public ViewAnimator andAnimate(View view) {
        // Property calls after this animate the new view.
        this.view = view;
        viewAnimators.clear();
        return this;
    }

    public ViewAnimator translationY(float... values) {
        return property("translationY", values);
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    /**
     * Sets the duration of the animations described for the current view.
     */
    public ViewAnimator duration(long duration) {
        for (Animator animator : viewAnimators) {
            animator.setDuration(duration);
        }
        return this;
    }

    public void start(final Listeners.Start listener) {
        play(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }
        });
    }

    public void end(final Listeners.End listener) {
        play(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }
        });
    }

    private ViewAnimator property(String name, float... values) {
        // The property name reaches the view's setter, for example "alpha" calls setAlpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, name, values);
        animators.add(animator);
        viewAnimators.add(animator);
        return this;
    }

    private void play(Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // All animators start at once, each with its own duration. onAnimationEnd comes once,
        // after the longest has ended.
        set.playTogether(animators);
        set.addListener(listener);
        set.start();
    }

    /**
     * The callbacks for waitForSize, start and end.
     */
    public static class Listeners {

        public interface Size {
            void onSize(ViewAnimator viewAnimator);
        }

        public interface Start {
            void onStart();
        }

        public interface End {
            void onEnd();
        }
    }
}
