package com.hd.video.player.max.videoplayer.BottomViewPager;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

/**
 * The design library's BottomNavigationView under the app's name; its listener type and setter
 * are the library's.
 */
public class BottomNavigationViewNew extends BottomNavigationView {

    public BottomNavigationViewNew(Context context) {
        super(context);
    }

    public BottomNavigationViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each constructor only passes on to the library's, so XML attributes and styles apply as for
     * BottomNavigationView.
     */
    public BottomNavigationViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
