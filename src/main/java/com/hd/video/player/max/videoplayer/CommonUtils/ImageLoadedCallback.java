/*
 * Picasso load callback that holds a progress bar, but every callback body is empty, so load
 * results are ignored.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public class ImageLoadedCallback implements Callback {
    ProgressBar progressBar;
    public ImageLoadedCallback(ProgressBar progBar){
        progressBar = progBar;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {

    }

    public void onError() {

    }
}
