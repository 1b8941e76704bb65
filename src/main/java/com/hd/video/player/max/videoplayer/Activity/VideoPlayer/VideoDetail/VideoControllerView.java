/*
 * A playback control overlay that a Builder creates and that attaches itself to an anchor view
 * group. It drives a MediaPlayerControlListener from buttons, a seek bar and touch gestures.
 * show() slides the top and bottom bars in, schedules an auto-hide after 6 seconds and starts a
 * progress loop in ControllerViewHandler; while the controls are showing and playing, that loop
 * refreshes the seek bar and time labels about once per second. onTouchEvent sorts each gesture:
 * vertical drags set volume or window brightness, horizontal drags step playback by 800 ms, and
 * two-finger pinches zoom. Locking hides most controls and blocks seek and pinch gestures.
 */
package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.VideoPlayerActivitiy;
import com.hd.video.player.max.videoplayer.R;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * Lint's check for the standard View constructors is suppressed, since the only constructor takes
 * a Builder.
 */
@SuppressLint("ViewConstructor")
public class VideoControllerView extends FrameLayout {

    private static final String TAG = "CONTROLLER";
    /**
     * Static, so every instance shares the repeat choice; the repeat button and setRepeat both
     * write it.
     */
    public static boolean isRepeat = false;
    /**
     * Values for touchFlag. ACTION_DOWN resets it to TOUCH_NONE and a second finger sets
     * TOUCH_ZOOM, which keeps later one-finger moves out of the volume and brightness branch until
     * the next ACTION_DOWN.
     */
    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_SEEK = 0;
    private static final int TOUCH_VOLUME = 1;
    private static final int TOUCH_BRIGHTNESS = 2;
    private static final int TOUCH_ZOOM = 3;
    /**
     * A touch counts as a tap when it lifts within MAX_CLICK_DURATION ms and within
     * MAX_CLICK_DISTANCE of where it went down; distance() converts pixels to dp before that
     * compare.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    private static final int MAX_CLICK_DURATION = 1000;
    private static final long ANIMATE_TIME = 300; // in millisecond
    /**
     * Each horizontal seek step moves playback by this many milliseconds.
     */
    private static final long PROGRESS_SEEK = 800L;
    /**
     * Message codes handled by ControllerViewHandler: one slides the bars out, the other refreshes
     * progress and may schedule itself again.
     */
    private static final int HANDLER_ANIMATE_OUT = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;
    /**
     * Time and view-relative position of ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private long press_startTime;
    private float pressedX, pressedY;
    /**
     * Gap in pixels between the two pointers at the last zoom step; the next pinch move compares
     * against it.
     */
    private float primSecStart_touchDistance;
    private MediaPlayerControlListener mediaPlayer_controlListener;
    private VideoPlayerActivitiy videoplayactivity_Contex;
    /**
     * Paired by index in onclick_changeScreenSize: the label goes to changeScreenSize and
     * showInfo, and the icon at the same index goes to the size button.
     */
    private String[] SCREEN_SIZES = {"Fit Screen", "Crop", "Stretch", "100%"};
    private int[] SCREEN_SIZE_ICONS = {R.drawable.crop, R.drawable.video_stretch, R.drawable.video_strach, R.drawable.video_fit_screen};
    private String str_videoTitle;
    /**
     * seek_video gates horizontal seeking; volume, brightness and pinch gestures clear it and
     * ACTION_UP sets it back to true. dragging is true while the user holds the seek bar thumb.
     * showing runs from the start of the show animation to the end of the hide animation.
     */
    private boolean seek_video, control_volume, control_brightness, dragging, showing;
    /**
     * current_volume is -1 until the first volume step of a gesture captures the stream volume;
     * ACTION_UP puts it back to -1.
     */
    private int exit_icon, mPauseIcon, play_icon, stretch_icon, shrink_Icon, lock_icon, unlock_icon, next_icon, previous_icon,
            current_volume = -1, max_volume, touchFlag;
    private SurfaceView surfaceView;
    private TextView textview_currentTime, textview_end_time, textview_titleText, tvVolumeBrightness,
            textview_Info;
    private ImageView img_volumebrightness, lock_screen;
    ImageView ivRepeat;
    private SeekBar seekBar;
    private StringBuilder format_builder;
    private Formatter formatter;
    private View view_rootView, view_topLayout, view_bottomLayout, view_centerLayout;
    /**
     * Parent that show() adds this view to; while it is null, show() and hide() skip their
     * animations.
     */
    private ViewGroup Viewgroup_anchorView;
    private ImageButton imgButton_Rotation, img_backButton, img_lock_unlock, img_changeScreenSize,
            img_pause_button, img_nextButton, img_previous_button;
    LinearLayout llVolumeBrightness, llVerticalSeekbarVolume;
    private View.OnClickListener back_onClickListener = new onclick_exitListener();
    private ViewConfiguration view_config;
    private int viewscaled_touchSlop;
    /**
     * -1 until the first brightness step of a gesture captures the window brightness; ACTION_UP
     * puts it back to -1.
     */
    private float current_brightness = -1;
    private AudioManager audioManager;
    /**
     * Runs the auto-hide and progress-update messages; it holds this view weakly.
     */
    private Handler handler = new ControllerViewHandler(VideoControllerView.this);
    /**
     * Separate handler so showInfo can clear its own pending fade without touching the hide and
     * progress messages.
     */
    private Handler info_handler = new Handler();
    private VerticalSeekBar mVerticalSeekbarBrightness, mVerticalSeekbarVolume;

    //gesture
    public  boolean isBrighness = true, isVoluem = true, isZoom = true;

    private View.OnClickListener lockScreen_listener = new onclick_lockscreen();
    private boolean locked = false;
    private View.OnClickListener onclick_Pause = new onclick_pauseBtnListener();
    /**
     * Each tap applies the entry at screensize_index and then advances the index, so the sizes
     * apply in a cycle.
     */
    private View.OnClickListener onclick_changeScreenSize = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (screensize_index < 4) {
                mediaPlayer_controlListener.changeScreenSize(SCREEN_SIZES[screensize_index]);
                img_changeScreenSize.setImageResource(SCREEN_SIZE_ICONS[screensize_index]);
                showInfo(SCREEN_SIZES[screensize_index]);
            }
            // Wraps after entry 3. Starting from 1, successive taps apply Crop, Stretch, 100%, Fit
            // Screen, Crop and so on.
            if (screensize_index == 3) {
                screensize_index = 0;
            } else {
                screensize_index++;
            }
            // Re-showing the bars also pushes the auto-hide back by 6 seconds.
            show();
        }
    };
    private View.OnClickListener onclick_nextButton = new onclick_nextButtonListener();
    private View.OnClickListener onclick_previousButton = new onclick_PreviousBtnListener();
    private View.OnClickListener onclick_rotatescreen = new onclick_rotationListener();
    /**
     * Starts at 1, so the first tap applies "Crop" rather than "Fit Screen".
     */
    private int screensize_index = 1;
    /**
     * Set by a seek step; ACTION_UP then calls start() and refreshes the pause icon.
     */
    private boolean scrolling = false;
    private float secondPointerStartX = -1;
    /**
     * -1 means no gesture is in progress; onTouchEvent measures drag distance from these raw
     * screen coordinates.
     */
    private float downRawX = -1;
    private float downRawY = -1;
    private float secondPointerStartY = -1;
    private SeekBar.OnSeekBarChangeListener seekbarchanged = new seekbarChangedListener();


    /**
     * Copies the builder's settings, seeds the window brightness from the system setting and then
     * anchors and shows the controls. The cast requires the builder's context to be a
     * VideoPlayerActivitiy, or it throws ClassCastException.
     */
    public VideoControllerView(Builder builder) {
        super(builder.context);
        videoplayactivity_Contex = (VideoPlayerActivitiy) builder.context;
        mediaPlayer_controlListener = builder.mediaPlayerControl;
        str_videoTitle = builder.str_videoTitle;
        seek_video = builder.seekVideo;
        control_volume = builder.controlvolume;
        control_brightness = builder.controlbrightness;
        exit_icon = builder.exit_icon;
        mPauseIcon = builder.pause_icon;
        play_icon = builder.play_icon;
        stretch_icon = builder.stretch_icon;
        shrink_Icon = builder.shrink_icon;
        lock_icon = builder.lock_icon;
        unlock_icon = builder.unlock_icon;
        next_icon = builder.nextVideo_icon;
        previous_icon = builder.previous_videoIcon;
        surfaceView = builder.surfaceView;
        try {
            WindowManager.LayoutParams attributes = videoplayactivity_Contex.getWindow().getAttributes();
            // The system value runs 0–255 and the window value 0–1, so a setting of 128 gives 128
            // / 255 ≈ 0.502. Brightness gestures then start from the level the user already sees.
            // If the setting is missing, the window keeps its current brightness.
            attributes.screenBrightness = Settings.System.getInt(videoplayactivity_Contex.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            videoplayactivity_Contex.getWindow().setAttributes(attributes);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Must come before show(), which needs the anchor and the inflated bar views.
        setAnchorView(builder.viewgroup_anchorView);
        show();
    }

    private View makeControllerView() {
        // Inflated without a parent; setAnchorView supplies the layout params when it adds the
        // result.
        view_rootView = ((LayoutInflater) videoplayactivity_Contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.srk_video_controller, null);
        initControllerView();
        return view_rootView;
    }

    /**
     * Looks up every child view and wires its listener. Most lookups are null-checked before a
     * listener is attached.
     */
    private void initControllerView() {
        view_topLayout = view_rootView.findViewById(R.id.Relativelayout_top);
        img_backButton = view_rootView.findViewById(R.id.img_back);
        img_backButton.setImageResource(exit_icon);
        if (img_backButton != null) {
            img_backButton.requestFocus();
            img_backButton.setOnClickListener(back_onClickListener);
        }
        textview_titleText = view_rootView.findViewById(R.id.txt_top_title);

        view_centerLayout = view_rootView.findViewById(R.id.Relativelayout_center);
        // Hidden until a volume or brightness drag shows it; ACTION_UP hides it again.
        view_centerLayout.setVisibility(View.GONE);
        tvVolumeBrightness = view_rootView.findViewById(R.id.tvVolumeBrightness);
        mVerticalSeekbarBrightness = view_rootView.findViewById(R.id.mVerticalSeekbarBrightness);
        mVerticalSeekbarVolume = view_rootView.findViewById(R.id.mVerticalSeekbarVolume);
        llVerticalSeekbarVolume = view_rootView.findViewById(R.id.llVerticalSeekbarVolume);
        llVolumeBrightness = view_rootView.findViewById(R.id.llVolumeBrightness);
        img_volumebrightness = view_rootView.findViewById(R.id.imgVolume_brightness);
        textview_Info = view_rootView.findViewById(R.id.txtview_info);
        imgButton_Rotation = view_rootView.findViewById(R.id.imgBtn_rotation);
        ivRepeat = view_rootView.findViewById(R.id.ivRepeat);
        // Flips the static repeat flag and swaps the icon to match.
        ivRepeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRepeat) {
                    ivRepeat.setImageResource(R.drawable.ic_repeat_non);
                    setRepeat(false);
                } else {
                    ivRepeat.setImageResource(R.drawable.ic_repeat);
                    setRepeat(true);
                }
            }
        });
        view_bottomLayout = view_rootView.findViewById(R.id.Relativelayout_bottom);
        img_pause_button = view_rootView.findViewById(R.id.ImgBtn_pause);
        img_lock_unlock = view_rootView.findViewById(R.id.img_lock_unlock);
        lock_screen = view_rootView.findViewById(R.id.img_lock);
        img_nextButton = view_rootView.findViewById(R.id.ImgBtn_next);
        img_previous_button = view_rootView.findViewById(R.id.imgBtn_previous);
        img_changeScreenSize = view_rootView.findViewById(R.id.ImgBtn_fullscreen);
        seekBar = view_rootView.findViewById(R.id.seekbar);
        view_config = ViewConfiguration.get(videoplayactivity_Contex);
        // Pixels a pinch must grow or shrink by before a zoom step fires.
        viewscaled_touchSlop = view_config.getScaledTouchSlop();
        if (imgButton_Rotation != null) {
            imgButton_Rotation.setOnClickListener(onclick_rotatescreen);
        }
        if (img_pause_button != null) {
            img_pause_button.setOnClickListener(onclick_Pause);
        }
        if (img_nextButton != null) {
            img_nextButton.setOnClickListener(onclick_nextButton);
        }
        if (img_previous_button != null) {
            img_previous_button.setOnClickListener(onclick_previousButton);
        }
        if (lock_screen != null) {
            lock_screen.setOnClickListener(lockScreen_listener);
        }
        if (img_lock_unlock != null) {
            img_lock_unlock.setOnClickListener(lockScreen_listener);
        }
        if (img_changeScreenSize != null) {
            img_changeScreenSize.setOnClickListener(onclick_changeScreenSize);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekbarchanged);
            // Progress is in thousandths of the duration: 30 s into a 120 s video is 250.
            seekBar.setMax(1000);
        }
        textview_end_time = view_rootView.findViewById(R.id.txt_time);
        textview_currentTime = view_rootView.findViewById(R.id.currenttime);
        format_builder = new StringBuilder();
        // The formatter appends to format_builder, so stringToTime clears the builder before each
        // use.
        formatter = new Formatter(format_builder, Locale.getDefault());
    }


    /**
     * When hidden and anchored, this adds the view if needed and waits for the top bar to be
     * measured before sliding both bars in. On every call it refreshes progress, restarts the
     * 6-second hide timer and starts the progress loop.
     */
    public void show() {
        if (!showing && Viewgroup_anchorView != null) {
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The view is added only when the anchor holds exactly two children; once added, the
            // count is three and later calls skip the add.
            if (Viewgroup_anchorView.getChildCount() == 2) {
                Viewgroup_anchorView.addView(this, tlp);
            }
            ViewAnimator
                    .putOn(view_topLayout)
                    .waitForSize(new showControls());
        }
        setSeekProgress();
        if (img_pause_button != null) {
            img_pause_button.requestFocus();
        }
        Message msg = handler.obtainMessage(HANDLER_ANIMATE_OUT);
        // Clearing first leaves a single pending hide, always 6000 ms after the latest call.
        handler.removeMessages(HANDLER_ANIMATE_OUT);
        handler.sendMessageDelayed(msg, 6000);
        togglePausePlay();
        // This starts the progress update loop.
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Rewinds to the start and shows the play icon, whatever the player's state.
     */
    public void resetMediaController() {
        seekBar.setProgress(0);
        img_pause_button.setImageResource(play_icon);
        mediaPlayer_controlListener.seekTo(0);
    }

    /**
     * If the controls are showing, this replaces any pending hide with one 100 ms away, so the
     * bars slide out almost at once; otherwise it shows them.
     */
    public void toggleControllerView() {
        if (isShowing()) {
            Message msg = handler.obtainMessage(HANDLER_ANIMATE_OUT);
            handler.removeMessages(HANDLER_ANIMATE_OUT);
            handler.sendMessageDelayed(msg, 100);
        } else {
            show();
        }
    }


    public void setVideoTitle(String videotitle) {
        str_videoTitle = videotitle;
    }

    public boolean isShowing() {
        return showing;
    }


    public boolean isLocked() {
        return locked;
    }

    /**
     * Slides the top bar up and the bottom bar down by their own heights. showing stays true until
     * hideAll runs at the end of the animation.
     */
    private void hide() {
        if (Viewgroup_anchorView != null) {
            ViewAnimator
                    .putOn(view_topLayout)
                    .animate()
                    .translationY(-view_topLayout.getHeight())
                    .duration(ANIMATE_TIME)
                    .andAnimate(view_bottomLayout)
                    .translationY(view_bottomLayout.getHeight())
                    .duration(ANIMATE_TIME)
                    .end(new hideAll());
        }
    }

    /**
     * Turns milliseconds into a clock string: 3,725,000 gives "1:02:05" and 65,000 gives "01:05";
     * the hours appear only when non-zero.
     */
    private String stringToTime(int duration) {
        int seconds = duration / 1000 % 60;
        int minutes = duration / 1000 / 60 % 60;
        int hours = duration / (1000 * 60 * 60);
        format_builder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * Returns the current position so the handler can align its next tick. It returns 0 without
     * touching anything while the thumb is held, so the bar does not pull away from the user's
     * finger.
     */
    private int setSeekProgress() {
        if (mediaPlayer_controlListener == null || dragging) {
            return 0;
        }
        int currentposition = mediaPlayer_controlListener.getCurrentPosition();
        int duration = mediaPlayer_controlListener.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Multiplying in long keeps large positions from overflowing: 3,000,000 ms × 1000
                // exceeds int range.
                seekBar.setProgress((int) (1000L * currentposition / duration));
            }

            // The buffer percentage (0–100) times 10 matches the seek bar's 0–1000 scale.
            seekBar.setSecondaryProgress(mediaPlayer_controlListener.getBufferPercentage() * 10);
        }

        if (textview_end_time != null) {
            textview_end_time.setText(stringToTime(duration));
        }

        if (textview_currentTime != null) {
            textview_currentTime.setText(stringToTime(currentposition));
            // Once playback has completed, the current-time label shows the full duration.
            if (mediaPlayer_controlListener.isComplete()) {
                textview_currentTime.setText(stringToTime(duration));
            }
        }
        textview_titleText.setText(str_videoTitle);
        return currentposition;
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; it does nothing until the
     * view is inflated and a listener is set.
     */
    public void togglePausePlay() {
        if (view_rootView != null && img_pause_button != null && mediaPlayer_controlListener != null) {
            if (mediaPlayer_controlListener.isPlaying()) {
                img_pause_button.setImageResource(mPauseIcon);
            } else {
                img_pause_button.setImageResource(play_icon);
            }
        }
    }

    public boolean getRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    /**
     * Flips locked and applies it, but only once the views and listener exist.
     */
    private void toggleLock() {
        if (view_rootView != null && img_changeScreenSize != null && mediaPlayer_controlListener != null) {
            if (locked) {
                locked = false;
                doLockScreen(false);
            } else {
                locked = true;
                doLockScreen(true);
            }
        }
    }

    /**
     * Locking leaves only the unlock button usable. INVISIBLE keeps each control's space so the
     * layout does not shift, while the rotation button is removed entirely.
     */
    private void doLockScreen(boolean lock) {
        if (lock) {
            view_bottomLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            lock_screen.setImageResource(unlock_icon);
            lock_screen.setVisibility(View.GONE);
            img_lock_unlock.setVisibility(VISIBLE);
            img_pause_button.setVisibility(INVISIBLE);
            img_changeScreenSize.setVisibility(INVISIBLE);
            img_nextButton.setVisibility(INVISIBLE);
            img_previous_button.setVisibility(INVISIBLE);
            ivRepeat.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
            textview_currentTime.setVisibility(INVISIBLE);
            textview_end_time.setVisibility(INVISIBLE);
            imgButton_Rotation.setVisibility(GONE);
        } else {
            view_bottomLayout.setBackgroundColor(getResources().getColor(R.color.colorCyprus));
            lock_screen.setImageResource(lock_icon);
            lock_screen.setVisibility(View.VISIBLE);
            img_lock_unlock.setVisibility(View.GONE);
            img_pause_button.setVisibility(VISIBLE);
            img_changeScreenSize.setVisibility(VISIBLE);
            img_nextButton.setVisibility(VISIBLE);
            ivRepeat.setVisibility(VISIBLE);
            img_previous_button.setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
            textview_currentTime.setVisibility(VISIBLE);
            textview_end_time.setVisibility(VISIBLE);
            imgButton_Rotation.setVisibility(VISIBLE);
        }
    }

    /**
     * Toggles playback. rlProVersion appears on pause only in landscape and is hidden on resume.
     */
    private void doPauseResume() {
        if (mediaPlayer_controlListener != null) {
            if (mediaPlayer_controlListener.isPlaying()) {
                mediaPlayer_controlListener.pause();
                if (videoplayactivity_Contex.rlProVersion != null && videoplayactivity_Contex.isLandscape()) {
                    videoplayactivity_Contex.rlProVersion.setVisibility(VISIBLE);
                }
            } else {
                if (videoplayactivity_Contex.rlProVersion != null) {
                    videoplayactivity_Contex.rlProVersion.setVisibility(GONE);
                }
                mediaPlayer_controlListener.start();
            }
            togglePausePlay();
        }
    }


    /**
     * Pauses only if playing; otherwise it does nothing, and it leaves rlProVersion alone.
     */
    public void doPause() {
        if (mediaPlayer_controlListener != null && mediaPlayer_controlListener.isPlaying()) {
            mediaPlayer_controlListener.pause();
            togglePausePlay();
        }
    }


    private void doToggleScreenRotate() {
        if (mediaPlayer_controlListener != null) {
            mediaPlayer_controlListener.toggleRotateScreen();
        }
    }


    /**
     * Also enables or disables the pause button and the seek bar; the other buttons stay as they
     * were.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (img_pause_button != null) {
            img_pause_button.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }


    /**
     * Swapping the listener refreshes the pause icon to match the new player's state.
     */
    public void setMediaPlayerControlListener(MediaPlayerControlListener mediaPlayerControlListener) {
        mediaPlayer_controlListener = mediaPlayerControlListener;
        togglePausePlay();
    }


    /**
     * Clears this view's children and inflates a fresh layout, so calling it again rebuilds every
     * control and its listeners.
     */
    private void setAnchorView(ViewGroup viewanchorgroup) {
        Viewgroup_anchorView = viewanchorgroup;
        FrameLayout.LayoutParams frame_layout_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        removeAllViews();
        addView(makeControllerView(), frame_layout_params);
        setGestureListener();
    }

    /**
     * audioManager and max_volume are set only when volume control is enabled, which matches the
     * gate on every updateVolume call.
     */
    private void setGestureListener() {
        if (control_volume) {
            audioManager = (AudioManager) videoplayactivity_Contex.getSystemService(Context.AUDIO_SERVICE);
            max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Drag distances are measured from the raw ACTION_DOWN point, not from the previous move, so
     * each volume or brightness step applies the whole drag to the value captured at gesture
     * start.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distanceY = 0, distanceX = 0, change = 0;

        if (downRawX != -1 && downRawY != -1) {
            distanceY = event.getRawY() - downRawY;
            distanceX = event.getRawX() - downRawX;
        }

        // A ratio above 2 means mostly vertical. With no horizontal travel the ratio is infinite,
        // or NaN when both distances are zero, and both pass the !(ratio <= 2) test below.
        final float verticalToHorizontalRatio = Math.abs(distanceY / distanceX);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //first finger down only
                press_startTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                touchFlag = TOUCH_NONE;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger re-arms every gesture kind for the next touch.
                seek_video = true;
                isBrighness = true;
                isZoom = true;
                isVoluem = true;
                long pressDuration = System.currentTimeMillis() - press_startTime;
                // Example at density 2.0: a 20 px slip within a second is 10 dp, under 15, so it
                // counts as a tap and toggles the controls.
                if (pressDuration < MAX_CLICK_DURATION && distance(videoplayactivity_Contex, pressedX, pressedY, event.getX(), event.getY()) < MAX_CLICK_DISTANCE) {
                    toggleControllerView();
                }
                // Resetting these sentinels makes the next gesture capture fresh start values.
                downRawX = -1;
                downRawY = -1;
                current_volume = -1;
                current_brightness = -1;
                view_centerLayout.setVisibility(View.GONE);
                if (scrolling) {
                    scrolling = false;
                    mediaPlayer_controlListener.start();
                    togglePausePlay();
                }
                break;
            // Lifting one of two fingers leaves the pinch baseline and touchFlag unchanged.
            case MotionEvent.ACTION_POINTER_UP:
                break;
            // A second finger switches to zoom mode and records the starting gap between the two
            // pointers.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchFlag = TOUCH_ZOOM;
                secondPointerStartX = event.getX(1);
                secondPointerStartY = event.getY(1);
                primSecStart_touchDistance = distanceBetweenTwoTouch(event, 0, 1);
                break;
            case MotionEvent.ACTION_MOVE:
                // A vertical drag adjusts volume on the right half of the screen and brightness on
                // the left, each only when the builder enabled it. The isVoluem and isBrighness
                // gates lock the gesture to whichever side engaged first until ACTION_UP resets
                // them. The lock state does not block this branch.
                if (!(verticalToHorizontalRatio <= 2) && event.getPointerCount() == 1 && (touchFlag == TOUCH_BRIGHTNESS || touchFlag == TOUCH_VOLUME || touchFlag == TOUCH_NONE)) {
                    // The drag must cover 8% of the screen height before anything changes: about
                    // 154 px on a 1920 px tall screen. Shorter drags return false, so the event is
                    // not consumed.
                    float verticalDragFraction = (Math.abs((-distanceY) / ScreenUtil.getDeviceHeight(videoplayactivity_Contex, "pixel")));
                    if (verticalDragFraction >= 0.08) {
                        // Right half of the screen; setting isBrighness false keeps the left-half
                        // branch out for the rest of the gesture.
                        if (event.getRawX() > ScreenUtil.getDeviceWidth(videoplayactivity_Contex, "pixel") / 2.0f && isVoluem && control_volume) {
                            isVoluem = true;
                            isBrighness = false;
                            seek_video = false;
                            isZoom = false;
                            img_volumebrightness.setImageDrawable(videoplayactivity_Contex.getResources().getDrawable(R.drawable.ic_volume));
                            change = -distanceY / ScreenUtil.getDeviceHeight(videoplayactivity_Contex, "pixel");
                            updateVolume(change);
                        }
                        // Left half of the screen; setting isVoluem false keeps the right-half
                        // branch out for the rest of the gesture.
                        if (event.getRawX() < ScreenUtil.getDeviceWidth(videoplayactivity_Contex, "pixel") / 2.0f && isBrighness && control_brightness) {
                            isVoluem = false;
                            isBrighness = true;
                            seek_video = false;
                            isZoom = false;
                            img_volumebrightness.setImageDrawable(videoplayactivity_Contex.getResources().getDrawable(R.drawable.ic_brightness));
                            change = -distanceY / ScreenUtil.getDeviceHeight(videoplayactivity_Contex, "pixel");
                            updateBrightness(change);
                        }
                    } else return false;
                } else if (Math.abs(distanceX) > 60 && event.getPointerCount() == 1 && (touchFlag == TOUCH_NONE || touchFlag == TOUCH_SEEK || !isZoom)) {
                    doHorizontalScroll(distanceX > 0);
                } else if (event.getPointerCount() == 2) {
                    // A pinch is ignored while locked.
                    if (!isLocked()) {
                        isVoluem = false;
                        isBrighness = false;
                        seek_video = false;
                        isZoom = true;
                        // Both pinch measures use view-relative pixels, the same units as the
                        // baseline.
                        float currentTwoToucheDistance = distanceBetweenTwoTouch(event, 0, 1);
                        // A shrink of more than the touch slop since the last zoom step zooms out,
                        // a spread of more than it zooms in; anything smaller leaves the zoom.
                        if ((currentTwoToucheDistance - primSecStart_touchDistance) <= viewscaled_touchSlop && (currentTwoToucheDistance - primSecStart_touchDistance) < -viewscaled_touchSlop) {
                            //zoom out
                            mediaPlayer_controlListener.zoomVideo("z_out");
                        } else if ((currentTwoToucheDistance - primSecStart_touchDistance) > viewscaled_touchSlop) {
                            //zoomin
                            mediaPlayer_controlListener.zoomVideo("z_in");
                        } else {
                            // The baseline stays, so a slow pinch adds up to a step.
                            return true;
                        }
                        // The baseline moves with each zoom step, so the direction is judged from
                        // the last step, not from the first touch of the pinch.
                        primSecStart_touchDistance = currentTwoToucheDistance;
                    } else {
                        // A locked pinch is not consumed.
                        return false;
                    }

                }
                return true;

            default:
                break;
        }

        return true;
    }

    /**
     * Straight-line distance in dp, so the tap threshold means the same on every screen density.
     */
    private float distance(Context context, float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return pxToDp(context, distanceInPx);
    }

    private static float pxToDp(Context context, float px) {

        return px / context.getResources().getDisplayMetrics().density;

    }


    /**
     * Euclidean gap in pixels between two pointers: points at (0,0) and (30,40) give 50. With
     * fewer than two pointers it returns 0.
     */
    public float distanceBetweenTwoTouch(MotionEvent touchEvent, int pointerIndex1, int pointerIndex2) {
        if (touchEvent.getPointerCount() < 2) {
            return 0.f;
        }
        float x1 = touchEvent.getX(pointerIndex1);
        float x2 = touchEvent.getX(pointerIndex2);
        float y1 = touchEvent.getY(pointerIndex1);
        float y2 = touchEvent.getY(pointerIndex2);

        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }


    /**
     * Clears the other gesture gates even when locked or when seeking is off, so volume,
     * brightness and zoom stay disabled until ACTION_UP.
     */
    public void doHorizontalScroll(boolean forward) {
        isVoluem = false;
        isBrighness = false;
        isZoom = false;
        if (!isLocked() && seek_video) {
            if (forward) {
                seekForWard();
            } else {
                seekBackWard();
            }

        }
    }

    /**
     * Sets scrolling so ACTION_UP restarts playback, then seeks 800 ms back and shows "position /
     * duration". It calls show() only when the bars are already visible, which pushes back the
     * auto-hide without bringing hidden bars in.
     */
    private void seekBackWard() {
        if (mediaPlayer_controlListener != null) {
            scrolling = true;
            int position = (int) (mediaPlayer_controlListener.getCurrentPosition() - PROGRESS_SEEK);
            mediaPlayer_controlListener.seekTo(position);
            setSeekProgress();
            showInfo(currentTimeString(position, mediaPlayer_controlListener.getDuration()));
            if (showing) {
                show();   // Reset the timeout counter
            }
        }
    }

    /**
     * Same steps as seekBackWard, but 800 ms forward.
     */
    private void seekForWard() {

        if (mediaPlayer_controlListener != null) {
            scrolling = true;
            int position = (int) (mediaPlayer_controlListener.getCurrentPosition() + PROGRESS_SEEK);
            mediaPlayer_controlListener.seekTo(position);
            setSeekProgress();
            showInfo(currentTimeString(position, mediaPlayer_controlListener.getDuration()));
            if (showing) {
                show();   // Reset the timeout counter
            }

        }
    }

    /**
     * Builds "start / end" text; utility.parseTimeFromMilliseconds formats each part and takes the
     * millisecond value as a string.
     */
    private String currentTimeString(int newTime, int end_time) {
        String startTime = utility.parseTimeFromMilliseconds(newTime + "");
        String endTime = utility.parseTimeFromMilliseconds(end_time + "");

        return startTime + " / " + endTime;
    }

    /**
     * Cancels any pending fade first, so repeated calls keep the message up. It starts fading 500
     * ms after the last call, over 200 ms, and then goes GONE.
     */
    public void showInfo(String message) {
        textview_Info.setVisibility(VISIBLE);
        textview_Info.setAlpha(1);
        textview_Info.setText(message);
        info_handler.removeCallbacksAndMessages(null);
        info_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimator
                        .putOn(textview_Info)
                        .animate()
                        .alpha(0)
                        .duration(200)
                        .end(new hideinfo());
            }

            class hideinfo implements ViewAnimator.Listeners.End {
                @Override
                public void onEnd() {
                    textview_Info.setVisibility(GONE);
                }
            }
        }, 500);
    }

    /**
     * Runs only once the top bar has been measured, so getHeight() gives the real offset to slide
     * in from.
     */
    class showControls implements ViewAnimator.Listeners.Size {
        @Override
        public void onSize(final ViewAnimator viewAnimator) {
            viewAnimator
                    .animate()
                    .translationY(-view_topLayout.getHeight(), 0)
                    .duration(ANIMATE_TIME)
                    .andAnimate(view_bottomLayout)
                    .translationY(view_bottomLayout.getHeight(), 0)
                    .duration(ANIMATE_TIME)
                    .start(new show_viewListner());
        }

        /**
         * showing turns true when the slide-in starts, and the progress loop is kicked again
         * because its earlier tick may have stopped while showing was false.
         */
        class show_viewListner implements ViewAnimator.Listeners.Start {
            @Override
            public void onStart() {
                showing = true;
                handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        }
    }

    /**
     * Stopping the progress messages here keeps the hidden bars from being refreshed each second.
     */
    class hideAll implements ViewAnimator.Listeners.End {
        @Override
        public void onEnd() {
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
            showing = false;
        }

    }

    class onclick_exitListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            mediaPlayer_controlListener.exit();
        }
    }

    /**
     * Rotation is delegated to the listener; show() restarts the auto-hide timer.
     */
    class onclick_rotationListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            doToggleScreenRotate();
            show();
        }
    }

    /**
     * Toggles playback and keeps the bars visible for another 6 seconds.
     */
    class onclick_pauseBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            doPauseResume();
            show();
        }
    }

    class seekbarChangedListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Stops the update loop so it does not move the bar under the user's thumb.
         */
        public void onStartTrackingTouch(SeekBar bar) {
            show();
            dragging = true;
            handler.removeMessages(HANDLER_UPDATE_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer_controlListener == null || !fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Maps the 0–1000 position to milliseconds: 250 of a 200,000 ms video seeks to 50,000.
            // The long cast keeps the product from overflowing.
            int seekPosition = (int) (((long) progress * mediaPlayer_controlListener.getDuration()) / 1000L);
            mediaPlayer_controlListener.seekTo(seekPosition);


            if (textview_currentTime != null) {
                textview_currentTime.setText(stringToTime(seekPosition));
            }

        }

        /**
         * Releases the thumb, resyncs the bar with the player and restarts the update loop and the
         * hide timer.
         */
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            setSeekProgress();
            togglePausePlay();
            show();
            handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
        }

    }

    /**
     * The activity loads the next video; show() keeps the bars up.
     */
    class onclick_nextButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            videoplayactivity_Contex.loadNextVideo();
            show();
        }
    }

    class onclick_PreviousBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            videoplayactivity_Contex.loadPreviousVideo();
            show();
        }
    }

    /**
     * The lock and unlock buttons share this listener, so either one toggles the lock.
     */
    class onclick_lockscreen implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toggleLock();
            show();
        }
    }

    /**
     * By default the title is empty and seeking, volume and brightness gestures are all on.
     * build() creates the view, and it appears at once.
     */
    public static class Builder {

        private Activity context;
        private MediaPlayerControlListener mediaPlayerControl;
        private String str_videoTitle = "";
        private SurfaceView surfaceView;
        private ViewGroup viewgroup_anchorView;
        private boolean controlvolume = true, controlbrightness = true, seekVideo = true;
        private int play_icon = R.drawable.ic_music_player_play, exit_icon = R.drawable.ic_arrow_back_black_24dp,
                pause_icon = R.drawable.ic_play_black_24dp, stretch_icon = R.drawable.video_fit_screen, shrink_icon = R.drawable.video_strach,
                lock_icon = R.drawable.ic_lock_open, unlock_icon = R.drawable.ic_lock, nextVideo_icon = R.drawable.ic_skip_next_black_24dp,
                previous_videoIcon = R.drawable.ic_skip_previous_black_24dp;


        /**
         * The context must be a VideoPlayerActivitiy for the view's constructor to succeed.
         */
        public Builder(Activity context, MediaPlayerControlListener controlListener) {
            this.context = context;
            this.mediaPlayerControl = controlListener;
        }

        public Builder with(Activity context) {

            this.context = context;
            return this;
        }


        public Builder withMediaControlListener(MediaPlayerControlListener controlListener) {

            this.mediaPlayerControl = controlListener;
            return this;
        }


        public Builder withVideoTitle(String videoTitle) {
            this.str_videoTitle = videoTitle;
            return this;
        }


        public Builder withVideoSurfaceView(SurfaceView surfaceview) {

            this.surfaceView = surfaceview;
            return this;
        }


        public Builder exitIcon(int val) {
            this.exit_icon = val;
            return this;
        }


        public Builder pauseIcon(int val) {
            this.pause_icon = val;
            return this;
        }


        public Builder playIcon(int val) {
            this.play_icon = val;
            return this;
        }


        public Builder shrinkIcon(int val) {
            this.shrink_icon = val;
            return this;
        }


        public Builder stretchIcon(int val) {
            this.stretch_icon = val;
            return this;
        }

        public Builder lockIcon(int val) {
            this.lock_icon = val;
            return this;
        }


        public Builder unlockIcon(int val) {
            this.unlock_icon = val;
            return this;
        }


        public Builder nextVideoIcon(int val) {
            this.nextVideo_icon = val;
            return this;
        }


        public Builder previousVideoIcon(int val) {
            this.previous_videoIcon = val;
            return this;
        }


        public Builder canSeekVideo(boolean val) {
            this.seekVideo = val;
            return this;
        }


        public Builder canControlVolume(boolean val) {
            this.controlvolume = val;
            return this;
        }

        public Builder canControlBrightness(boolean val) {
            this.controlbrightness = val;
            return this;
        }

        /**
         * The anchor is stored before construction because the constructor anchors and shows the
         * view right away.
         */
        public VideoControllerView build(ViewGroup anchorview) {
            this.viewgroup_anchorView = anchorview;
            return new VideoControllerView(this);
        }

    }


    /**
     * Holds the view weakly so queued messages do not keep it alive; a message is dropped once the
     * view is gone or has no listener.
     */
    private static class ControllerViewHandler extends Handler {

        private final WeakReference<VideoControllerView> mView;

        ControllerViewHandler(VideoControllerView view) {
            mView = new WeakReference<VideoControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView videoControllerView = mView.get();
            if (videoControllerView == null || videoControllerView.mediaPlayer_controlListener == null) {
                return;
            }
            int pos;
            switch (msg.what) {
                case HANDLER_ANIMATE_OUT:
                    videoControllerView.hide();
                    break;
                case HANDLER_UPDATE_PROGRESS:
                    pos = videoControllerView.setSeekProgress();
                    // The loop continues only while not dragging, showing and playing; when it
                    // stops, show() or onStopTrackingTouch restarts it.
                    if (!videoControllerView.dragging && videoControllerView.showing && videoControllerView.mediaPlayer_controlListener.isPlaying()) {
                        msg = obtainMessage(HANDLER_UPDATE_PROGRESS);
                        // Aims the next tick at the next whole second of playback: at position
                        // 12,345 ms the delay is 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * percent is the drag as a signed fraction of screen height, applied to the volume captured at
     * the first step of the gesture.
     */
    private void updateVolume(float percent) {
        view_centerLayout.setVisibility(View.VISIBLE);
        tvVolumeBrightness.setVisibility(View.VISIBLE);
        llVerticalSeekbarVolume.setVisibility(View.VISIBLE);
        llVolumeBrightness.setVisibility(GONE);
        if (current_volume == -1) {
            current_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (current_volume < 0) {
                current_volume = 0;
            }
        }

        // With a maximum of 15 and a starting volume of 7, dragging up a quarter of the screen
        // gives (int)(0.25 × 15) + 7 = 10. The result is then clamped to 0..max.
        int index = (int) (percent * max_volume) + current_volume;
        if (index > max_volume) {
            index = max_volume;
        }

        if (index < 0) {
            index = 0;
        }

        // A flags value of 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // index * 100 / max_volume is integer division. For example, 7 * 100 / 15 = 46.
        int volumePercent = index * 100 / max_volume;
        mVerticalSeekbarVolume.setProgress(volumePercent);
        tvVolumeBrightness.setText(MessageFormat.format("{0}%", volumePercent));

    }

    /**
     * delta is added directly to the 0–1 brightness captured at the gesture's first step, then
     * clamped to 0.01..1.0. From 0.5, dragging up a quarter of the screen gives 0.75, shown as
     * 75%.
     */
    private void updateBrightness(float delta) {
        llVerticalSeekbarVolume.setVisibility(GONE);
        llVolumeBrightness.setVisibility(VISIBLE);
        tvVolumeBrightness.setVisibility(VISIBLE);
        if (current_brightness == -1) {
            current_brightness = videoplayactivity_Contex.getWindow().getAttributes().screenBrightness;
            // A negative window brightness means no override, so the captured value is raised to
            // 0.01 to give the drag a real starting point.
            if (current_brightness <= 0.01f) {
                current_brightness = 0.01f;
            }
        }

        view_centerLayout.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams attributes = videoplayactivity_Contex.getWindow().getAttributes();
        attributes.screenBrightness = current_brightness + delta;
        if (attributes.screenBrightness >= 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness <= 0.01f) {
            attributes.screenBrightness = 0.01f;
        }

        videoplayactivity_Contex.getWindow().setAttributes(attributes);
        float brightnessPercent = attributes.screenBrightness * 100;
        mVerticalSeekbarBrightness.setProgress((int) brightnessPercent);
        tvVolumeBrightness.setText(MessageFormat.format("{0}%", (int) brightnessPercent));

    }

    /**
     * Callbacks this view uses to control playback; the host supplies them through the Builder or
     * setMediaPlayerControlListener.
     */
    public interface MediaPlayerControlListener {

        void start();

        void pause();

        /**
         * Milliseconds; used for seek mapping and the end-time label, and the seek bar moves only
         * when this is positive.
         */
        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        /**
         * Expected range 0–100, since it is multiplied by 10 for the seek bar's secondary
         * progress.
         */
        int getBufferPercentage();

        /**
         * When true, the current-time label shows the full duration.
         */
        boolean isComplete();

        void toggleRotateScreen();

        void exit();

        /**
         * Receives one of the SCREEN_SIZES labels.
         */
        void changeScreenSize(String size);

        /**
         * Receives "z_in" or "z_out", one call per pinch step.
         */
        void zoomVideo(String zoom);

        boolean isLandscape();
    }
}
