/*
 * Plays a local video full-screen on a SurfaceView, taking either an index into the shared list of
 * Video items held by videosFragmentFm or a plain URI from the launching intent. The MediaPlayer
 * is created and prepared when the surface appears, and the VideoControllerView is built after the
 * first successful prepare. From then on the controller calls back into the activity through the
 * MediaPlayerControlListener methods for play, pause, seek, resize, zoom, rotation, next/previous
 * and exit. Screen-off broadcasts, ringing calls, onPause and onStop all pause through the
 * controller, and each pause of a playing video opens a native-ad dialog whose close button
 * resumes playback.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment.videosFragmentFm;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Video;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.ResizeSurfaceView;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.ScreenUtil;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.VideoControllerView;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;
import com.hd.video.player.max.videoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the player's prepared, size-changed and completion listener, the surface
 * callback and the controller's control target, so every one of these callbacks reads and writes
 * the same mediaPlayer and videocontrollerView fields.
 */
public class VideoPlayerActivitiy extends Activity implements MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControlListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {
    /**
     * Null until MediaPlayerset first prepares a video, so callbacks that can run earlier check it
     * before use.
     */
    VideoControllerView videocontrollerView;
    ResizeSurfaceView resizeSurfaceview_videoSurface;
    private Activity activity;
    /**
     * Either a content URI built from the selected list entry's file path or the raw intent data.
     */
    private Uri uri_videoUri;
    private String str_videoTitle;
    private String str_videoPath;
    /**
     * Set when a video finishes without repeat and cleared by onPrepared and start; reported to
     * the controller through isComplete.
     */
    private boolean b_Complete;
    private View videoContainer;
    private View loading_View;
    /**
     * Width and height stay 0 until onPrepared reads them from the player, and
     * onConfigurationChanged skips resizing while either is 0.
     */
    private int video_width;
    private int video_height;
    MediaPlayer mediaPlayer;
    BroadcastReceiver mybroadcast;
    PhoneStateListener phoneStateListener;
    /**
     * Resize mode passed to adjustSize; starts as "Fit Screen" and is replaced by
     * changeScreenSize, so later rotations keep the chosen mode.
     */
    private String screen_size = "Fit Screen";
    /**
     * Replaced by the shared list when launched with a bundle; when launched with a bare URI it
     * stays empty, so next and previous do nothing: with size 0 and index 0, 0+1<0 and 0-1>=0 are
     * both false.
     */
    private List<Object> videos_List = new ArrayList<Object>();
    private int video_index;
    private int id;
    /**
     * Banner shown when rotating to landscape while paused, hidden on rotating to portrait or when
     * the ad dialog closes.
     */
    public RelativeLayout rlProVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        activity = VideoPlayerActivitiy.this;
        // A "video_info" bundle means the launch came from the video list and carries
        // "video_index"; the index must lie inside the shared list or get throws.
        Bundle bundle = getIntent().getBundleExtra("video_info");
        if (bundle != null) {
            videos_List = videosFragmentFm.videos;
            video_index = bundle.getInt("video_index");
            str_videoPath = ((Video) videos_List.get(video_index)).getData();
            str_videoTitle = ((Video) videos_List.get(video_index)).getTitle();
            // finish only schedules closing, so the views, receiver and phone listener below are
            // still set up on an empty path, and onDestroy later removes them.
            if (str_videoPath != null && !str_videoPath.isEmpty()) {
                uri_videoUri = utility.getVideoContentUri(VideoPlayerActivitiy.this, new File(str_videoPath));
            } else {
                finish();
            }
        } else {
            // Without a bundle the video comes straight from the intent data, with no list to step
            // through.
            uri_videoUri = getIntent().getData();
        }

        resizeSurfaceview_videoSurface = (ResizeSurfaceView) findViewById(R.id.resizevideoSurface);
        videoContainer = findViewById(R.id.rl_video_container);
        loading_View = findViewById(R.id.progress_loading);
        TextView txt = findViewById(R.id.tvMessage);
        txt.setText(Html.fromHtml("Get Update Version For Video Player <b>(No Ads Or Without Ads)</b>"));
        rlProVersion = findViewById(R.id.rlProVersion);
        // Playback does not start here; surfaceCreated starts it once the surface exists.
        resizeSurfaceview_videoSurface.getHolder().addCallback(this);
        videoContainer.setOnClickListener(new mainViewOnClick());


        // Pauses and shows the controls when the screen turns off; before any video is prepared
        // there is no controller and nothing happens.
        mybroadcast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("[BroadcastReceiver]", "MyReceiver");

                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i("[BroadcastReceiver]", "Screen OFF");
                    Log.e("Phone Incomming", "Screen Off");
                    if (videocontrollerView != null) {
                        videocontrollerView.doPause();
                        videocontrollerView.show();
                    }
                }

            }
        };

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mybroadcast, new IntentFilter(Intent.ACTION_SCREEN_OFF));


        // Pauses on an incoming ring, while registered with TelephonyManager (until onDestroy).
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Log.e("Phone Incomming", "Yuup");
                    if (videocontrollerView != null) {
                        videocontrollerView.doPause();
                        videocontrollerView.show();
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed and the player released before super.onDestroy, so no
        // callback can reach a released player after the activity is gone.
        if (mybroadcast != null) {
            unregisterReceiver(mybroadcast);
        }
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        resetPlayer();
        super.onDestroy();
    }

    /**
     * While the controller is locked, back is swallowed and the activity stays open. Otherwise,
     * also when no video could be prepared, the player is released before leaving.
     */
    public void onBackPressed() {
        if (videocontrollerView == null || !videocontrollerView.isLocked()) {
            resetPlayer();
            videocontrollerView=null;
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Pauses through the controller and shows its controls; before the first successful
        // prepare there is no controller and this does nothing.
        if(videocontrollerView!=null) {
            videocontrollerView.doPause();
            videocontrollerView.show();
        }

        super.onStop();
    }

    protected void onPause() {
        // Same pause as in onStop; leaving the screen usually calls both, and the second call
        // finds the player already paused.
        if(videocontrollerView!=null) {
            videocontrollerView.doPause();
            videocontrollerView.show();
        }

        super.onPause();

    }

    /**
     * Releases any existing player first, so loading another video never leaves two players alive.
     * With a controller already present (next/previous) it only reloads the player; without one it
     * also builds the controller. prepare is synchronous and blocks the UI thread until the file
     * is ready.
     */
    private void MediaPlayerset() {

        resetPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);


        if (videocontrollerView != null) {
            // The spinner shown here is hidden by onPrepared, or by the catch blocks below when
            // loading fails.
            loading_View.setVisibility(View.VISIBLE);
            try {
                mediaPlayer.setDataSource(this, uri_videoUri);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDisplay(resizeSurfaceview_videoSurface.getHolder());

            } catch (IllegalArgumentException e) {
                loading_View.setVisibility(View.GONE);
            } catch (IllegalStateException e) {
                loading_View.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
                loading_View.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
                loading_View.setVisibility(View.GONE);
            } catch (SecurityException e) {
                e.printStackTrace();
                loading_View.setVisibility(View.GONE);
            }
        } else {
            loading_View.setVisibility(View.VISIBLE);
            try {
                mediaPlayer.setDataSource(this, uri_videoUri);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDisplay(resizeSurfaceview_videoSurface.getHolder());
                // The controller is built only after a successful prepare; if any step above
                // throws, videocontrollerView stays null, the spinner stops, Back leaves, and the
                // next surfaceCreated or MediaPlayerset call tries again.
                videocontrollerView = new VideoControllerView.Builder(this, this)
                        .withVideoTitle(str_videoTitle)
                        .withVideoSurfaceView(resizeSurfaceview_videoSurface)
                        .canControlBrightness(true)
                        .canControlVolume(true)
                        .canSeekVideo(true)
                        .build((ViewGroup) findViewById(R.id.frame_videoSurfaceViewContainer));

            } catch (IllegalArgumentException | IllegalStateException e) {
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (videocontrollerView == null) {
                loading_View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Advances only when a next entry exists: with 3 videos at index 1 it moves to 2 and loads it;
     * at index 2, 3<3 is false and nothing changes.
     */
    public void loadNextVideo() {
        if (video_index + 1 < videos_List.size()) {
            video_index++;
            loadVideo();
        }
    }

    /**
     * Steps back only while the index stays at 0 or above, so at index 0 nothing happens.
     */
    public void loadPreviousVideo() {
        if (video_index - 1 >= 0) {
            video_index--;
            loadVideo();
        }
    }

    /**
     * Requires an existing controller, since it sets the title on it; MediaPlayerset then takes
     * its reload branch and keeps that controller.
     */
    private void loadVideo() {
        str_videoPath = ((Video) videos_List.get(video_index)).getData();
        str_videoTitle = ((Video) videos_List.get(video_index)).getTitle();
        uri_videoUri = utility.getVideoContentUri(VideoPlayerActivitiy.this, new File(str_videoPath));
        videocontrollerView.setVideoTitle(str_videoTitle);
        MediaPlayerset();
    }

    /**
     * Fits the surface to the container in "Fit Screen" mode using the player's current size, only
     * after onPrepared has recorded a nonzero size, and stores that size with the surface view for
     * later zooming.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (video_height > 0 && video_width > 0) {
            resizeSurfaceview_videoSurface.adjustSize(videoContainer.getWidth(), videoContainer.getHeight(), mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), "Fit Screen");
            resizeSurfaceview_videoSurface.saveMinMaxVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    /**
     * After rotation the surface is rescaled to the full device size in pixels with the current
     * mode; before prepare both sizes are 0 and the step is skipped.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (video_width > 0 && video_height > 0) {
            resizeSurfaceview_videoSurface.adjustSize(
                    ScreenUtil.getDeviceWidth(VideoPlayerActivitiy.this, "pixel"),
                    ScreenUtil.getDeviceHeight(VideoPlayerActivitiy.this, "pixel"),
                    video_width,
                    video_height,
                    screen_size);
        }
    }

    /**
     * Nulling the field lets every null check treat the player as gone, so a second call, as from
     * exit followed by onDestroy, does nothing.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null player means first start or a failed/released player, so a new one is built;
        // otherwise the existing player is attached to the new surface and keeps its position.
        if (mediaPlayer == null) {
            MediaPlayerset();

        } else {
            mediaPlayer.setDisplay(resizeSurfaceview_videoSurface.getHolder());
        }
    }

    /**
     * With no controller the player is released outright. With a controller it is only paused, so
     * surfaceCreated can reattach the same player to the new surface and keep the position;
     * onDestroy releases it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videocontrollerView == null) {
            resetPlayer();
        } else if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Hides the spinner, clears the completion flag and records the video size for later
        // resizing.
        loading_View.setVisibility(View.GONE);
        resizeSurfaceview_videoSurface.setVisibility(View.VISIBLE);
        b_Complete = false;
        video_height = mp.getVideoHeight();
        video_width = mp.getVideoWidth();
        // Orientation follows the aspect ratio: 1920x1080 gives sensor landscape, 720x1280 gives
        // sensor portrait, and a square 1080x1080 also gives portrait because the test is strictly
        // greater.
        if (video_width > video_height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Starts playback and flips the controller's play/pause state; this dereferences the
        // controller.
        mediaPlayer.start();
        videocontrollerView.togglePausePlay();
    }

    @Override
    public int getCurrentPosition() {
        // The getters fall back to 0 or false when no player exists, so the controller can poll
        // them at any time.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }
    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying() ;
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0.
        return 0;
    }

    @Override
    public boolean isComplete() {
        return b_Complete;
    }

    @Override
    public void pause() {
            // Acts only while actually playing, so pausing an already paused video opens no second
            // ad dialog.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    ShowDialogFBNative();
                }
            }
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(i);
        }
    }

    @Override
    public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                // Clears the completion flag so the controller stops reporting the video as
                // finished.
                b_Complete = false;
            }
    }

    @Override
    public boolean isLandscape() {
        // Reflects the last requested orientation, as set by onPrepared or toggleRotateScreen, not
        // the device's physical position.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public void toggleRotateScreen() {
        // Going to portrait always hides the banner; going to landscape shows it only while the
        // video is not playing.
        if (this.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (rlProVersion != null) {
                rlProVersion.setVisibility(View.GONE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (rlProVersion != null) {
                if (!this.isPlaying()) {
                    rlProVersion.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void changeScreenSize(String screen_size) {
        // The mode is stored before resizing so onConfigurationChanged reuses it; before prepare
        // the sizes passed are 0.
        this.screen_size = screen_size;
        resizeSurfaceview_videoSurface.adjustSize(
                ScreenUtil.getDeviceWidth(VideoPlayerActivitiy.this, "pixel"),
                ScreenUtil.getDeviceHeight(VideoPlayerActivitiy.this, "pixel"),
                video_width,
                video_height,
                this.screen_size);

    }

    @Override
    public void zoomVideo(String zoomType) {
            // Zooms relative to the player's current video size and the stored mode, then shows
            // the resulting zoom percentage on the controller; both player and controller must
            // exist.
            resizeSurfaceview_videoSurface.zoomVideo(
                    ScreenUtil.getDeviceWidth(VideoPlayerActivitiy.this, "pixel"),
                    ScreenUtil.getDeviceHeight(VideoPlayerActivitiy.this, "pixel"),
                    mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight(),
                    screen_size,
                    zoomType);
            videocontrollerView.showInfo(resizeSurfaceview_videoSurface.getZoomPercentage() + "%");
    }

    @Override
    public void exit() {
        // Releases the player before finishing; the resetPlayer call in onDestroy then finds the
        // field null.
        resetPlayer();
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Without repeat, the video is marked complete and the next list entry is loaded; on the
        // last entry loadNextVideo does nothing and the controls are shown in the completed state.
        if (!videocontrollerView.getRepeat()) {
            b_Complete = true;
            loadNextVideo();
            videocontrollerView.show();
        } else {
            // With repeat, a player flagged as looping is stopped; otherwise start after
            // completion plays the same video again from the beginning.
            if (mp.isLooping()) {
                mp.stop();
            } else {
                mp.start();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that reaches the activity as unhandled.
        return false;
    }

     /**
      * Taps on the video container show or hide the controls; before a controller exists taps are
      * ignored.
      */
     class mainViewOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (videocontrollerView != null) {
                videocontrollerView.toggleControllerView();

            }

        }
    }

    /**
     * Builds a non-cancelable dialog, so Back and outside taps cannot close it; only the close
     * view does. The ad loads asynchronously: the dialog is shown at once and filled in
     * onAdLoaded, and on a load error only a log line is written and the dialog stays empty until
     * closed.
     */
    private void ShowDialogFBNative() {

        final Dialog dialog = new Dialog(VideoPlayerActivitiy.this);
        dialog.setContentView(R.layout.srk_dialog_fb_nativead);
        dialog.setCancelable(false);
        final NativeAd nativeAd = new NativeAd(VideoPlayerActivitiy.this, getString(R.string.fb_native));
        AdListener nativeAdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Fb Error", "fb native Error" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Clears any earlier view registration on this ad before binding the new views.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                LinearLayout nativeAdContainer = (LinearLayout) dialog.findViewById(R.id.native_ad_container);
                // Inflate the Ad view and add it into the ad container.
                LayoutInflater inflater = LayoutInflater.from(VideoPlayerActivitiy.this);
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) dialog.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(VideoPlayerActivitiy.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action button are registered as clickable; the
                // container is the registered ad view.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The listener is attached before loadAd so the loaded or error callback is not missed.
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
        dialog.show();
        LinearLayout close = (LinearLayout) dialog.findViewById(R.id.closedialog);
        // Closing dismisses the dialog, destroys the ad, hides the banner and resumes playback
        // directly on the player, whether or not the ad ever loaded.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                nativeAd.destroy();
                rlProVersion.setVisibility(View.GONE);
                mediaPlayer.start();
                videocontrollerView.show();


            }
        });

    }

}
