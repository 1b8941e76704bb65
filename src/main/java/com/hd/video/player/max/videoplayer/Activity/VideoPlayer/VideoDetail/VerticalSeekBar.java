package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: it is measured and drawn turned by -90 degrees, so its maximum is at the top,
 * and a touch sets the progress from the height of the touch.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar lays out its track along its height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs go in swapped and the result is swapped back, so the track's length comes from
        // the height the bar is given.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the translate applied first, a point x along the track lands at height getHeight()
        // - x. Progress 0 is drawn at the bottom and max at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Places the thumb again along the upright track.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top edge gives max and the bottom edge gives 0. For example, with max 100
                // and height 400, a touch at y 100 gives 100 - 25 = 75. A touch above or below the
                // bar gives a value outside 0..max, which ProgressBar clamps.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
            default:
                break;
        }
        // The DOWN is consumed even when no progress is set, so the rest of the gesture still
        // comes here.
        return true;
    }
}
