/*
 * ImageView that lets the normal measurement run, then sets its height to the measured width. A
 * view measured 300 pixels wide becomes 300 by 300, whatever height its parent asked for.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = this.getMeasuredWidth();
        this.setMeasuredDimension(width, width);
    }
}
