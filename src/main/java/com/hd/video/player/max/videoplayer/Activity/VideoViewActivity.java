/*
 * Sets up one status video screen from the ModalTextStatus in the "array" extra. It titles the
 * screen with the status name, attaches media controls, and keeps a progress view up until the
 * player is prepared or fails. It then chooses the source: a path from ImageStorage when it
 * reports a download, else SERVER_URL joined with the video url.
 */
package com.hd.video.player.max.videoplayer.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.hd.video.player.max.videoplayer.Activity.Ideas.ChangeConstants;
import com.hd.video.player.max.videoplayer.CommonUtils.ImageStorage;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;

/**
 * Plays the video of the status in the "array" extra: the file downloaded into Status/VidStatus
 * when present, else the one on the server.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_activity_video_view);
        ModalTextStatus status = (ModalTextStatus) getIntent().getSerializableExtra("array");
        // With no status there is nothing to show; the return keeps onCreate from reading fields
        // of null.
        if (status == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.status_video_title)).setText(status.getName());
        final View progress = findViewById(R.id.status_video_progress);
        VideoView videoView = findViewById(R.id.status_video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress.setVisibility(View.GONE);
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and the toast takes its place.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progress.setVisibility(View.GONE);
                Toast.makeText(VideoViewActivity.this, "Can't play this video.", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        if (ImageStorage.checkifImageExistsInDownload(status.getVideourl()))
            videoView.setVideoPath(ImageStorage.getDownloadedImage(status.getVideourl()).getPath());
        else
            videoView.setVideoURI(Uri.parse(ChangeConstants.SERVER_URL + status.getVideourl()));
        // Called before preparation ends; VideoView keeps the start request and begins playing
        // once the source is prepared.
        videoView.start();
    }
}
