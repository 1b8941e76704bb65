/*
 * LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a faster
 * per-pixel speed, scaled by screen density so the time per inch stays fixed. The scroll direction
 * still comes from the manager's own computeScrollVectorForPosition.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch; below LinearSmoothScroller's default of 25, so faster.
     */
    private static final float MILLISECONDS_PER_INCH = 10f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A new scroller is made on each call, so a later call replaces any smooth scroll already
     * running.
     */
    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                                 int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            //This controls the direction in which smoothScroll looks for your view
            @Override public PointF computeScrollVectorForPosition(int targetPosition) {
                return SpeedyLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            // Example: at 480 dpi this is 10 / 480 ≈ 0.0208 ms per pixel, so scrolling 1000 pixels
            // takes about 21 ms.
            @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //This param will determine the speed of the smoothScroll

                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

        };

        // The target must be set before startSmoothScroll so the scroller knows which adapter
        // position to reach.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
