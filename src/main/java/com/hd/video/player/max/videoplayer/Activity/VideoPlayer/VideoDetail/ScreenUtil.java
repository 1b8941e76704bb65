/*
 * Returns the screen width or height from the context's display metrics: raw pixels when unit
 * equals "pixel", otherwise dp, the pixels divided by density and truncated, e.g. 1080 pixels at
 * density 2.0 give 540.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size for the current orientation, in pixels ("pixel") or else in dp.
 */
public class ScreenUtil {

    public static int getDeviceWidth(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "pixel".equals(unit) ? metrics.widthPixels : (int) (metrics.widthPixels / metrics.density);
    }

    public static int getDeviceHeight(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "pixel".equals(unit) ? metrics.heightPixels : (int) (metrics.heightPixels / metrics.density);
    }
}
