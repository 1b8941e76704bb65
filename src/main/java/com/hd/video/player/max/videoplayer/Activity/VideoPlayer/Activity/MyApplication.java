package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity;

import android.app.Application;

/**
 * Process-wide flags; a new process starts them at their initial values again.
 */
public class MyApplication extends Application {

    /**
     * Cleared by the first folder screen that requests an AdMob interstitial, so one is asked for
     * at most once per process.
     */
    public static boolean ADFLAG = true;
}
