/*
 * Drives the video player activity under Robolectric with three empty MP4 files that
 * ShadowMediaPlayer treats as real media: each gets a duration and a 640x360 picture. setUp writes
 * the files, registers their content URIs and fills videosFragmentFm.videos, the list the player
 * walks. play and start launch the activity, fire the surface callbacks and drain the main looper
 * so the player prepares and starts. Tests act through clicks, touch events and simulated time
 * (idle), then read views, the newest ShadowMediaPlayer and the surface's layout params. players
 * grows by one for each created media player, so its size counts how many videos were opened.
 */
package com.hd.video.player.max.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.VideoPlayerActivitiy;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment.videosFragmentFm;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.StaticDataUtils.GetDatUtility;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.ResizeSurfaceView;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.VideoControllerView;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player, started from the folder's list: a.mp4 and b.mp4 (10 s), c.mp4 (1:02:05), all 640x360. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Every ShadowMediaPlayer in the order the create listener sees it; last() is the one now in
     * use.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Content URIs in a, b, c order, compared with the newest player's source to tell which file
     * is playing.
     */
    private final List<Uri> uris = new ArrayList<>();
    private Context ctx;
    private ActivityController<VideoPlayerActivitiy> controller;
    private VideoPlayerActivitiy act;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install();
        // 102 of 255 is 40%, the starting point that the brightness swipe test counts from.
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // isRepeat is static and outlives a test, so it is reset here; otherwise a completed video
        // could replay instead of advancing.
        VideoControllerView.isRepeat = false;
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        for (String name : new String[]{"a", "b", "c"}) {
            File f = new File(movies, name + ".mp4");
            // A zero-byte file is enough, because ShadowMediaPlayer takes the duration from the
            // media info registered below rather than from the file.
            new FileOutputStream(f).close();
            Uri uri = utility.getVideoContentUri(ctx, f);
            uris.add(uri);
            // c lasts 3,725,000 ms, which is 1 h 2 min 5 s and is shown as 1:02:05; a and b last
            // 10 s. The second MediaInfo argument is the preparation delay, here none.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, uri), new MediaInfo(name.equals("c") ? 3725000 : 10000, 0));
        }
        // The device's decoder: a 640x360 picture, and "prepared" delivered on the main looper after prepare().
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Without these fields the player would report a 0x0 video, and the size and zoom
            // assertions depend on the 640:360 ratio.
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
            players.add(shadow);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Posting defers the callback until the looper is idled, so prepare() returns
                // first. The state check skips players that never reached PREPARED, such as one
                // whose data source threw.
                if (shadow.getState() == ShadowMediaPlayer.State.PREPARED) shadow.invokePreparedListener();
            });
        });
        // What videosFragmentFm lists for the folder.
        videosFragmentFm.videos = new GetDatUtility(ctx).fetchVideosByFolder(movies.getAbsolutePath());
    }

    /** Starts the player as videosFragmentFm does for a tapped row, then the surface comes up. */
    private void play(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("video_index", index);
        // Only the list's string form travels in the bundle; the list itself is the static field
        // set in setUp.
        bundle.putString("video_list", "" + videosFragmentFm.videos);
        start(new Intent(ctx, VideoPlayerActivitiy.class).putExtra("video_info", bundle));
    }

    private void start(Intent intent) {
        // setup() runs the activity through create, start, resume and visible before any surface
        // exists.
        controller = Robolectric.buildActivity(VideoPlayerActivitiy.class, intent).setup();
        act = controller.get();
        ResizeSurfaceView surface = act.findViewById(R.id.resizevideoSurface);
        // The copy keeps iteration valid if a callback adds or removes holder callbacks. Calling
        // surfaceCreated by hand is what lets the player attach its display and start.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
        // Runs the posted tasks that are due now, including the prepared callback from the create
        // listener.
        idle(0);
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs whatever falls due. Player
        // positions and the activity's timers therefore move together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    private int icon(int id) {
        // Compares icons by the resource they were inflated from, since drawables themselves
        // differ per instance.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private ViewGroup.LayoutParams surface() {
        return view(R.id.resizevideoSurface).getLayoutParams();
    }

    private DisplayMetrics screen() {
        return ctx.getResources().getDisplayMetrics();
    }

    /** One finger down at (x, y), moved through the given points a frame apart, then up; through the activity's window. */
    private void swipe(float x, float y, float... to) {
        // All events share one down time and event time; only the coordinates change between
        // steps.
        long t = SystemClock.uptimeMillis();
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // to holds x,y pairs, so it needs an even, non-empty length; otherwise the index reads
        // below throw.
        for (int i = 0; i < to.length; i += 2) {
            act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[i], to[i + 1], 0));
            // Each move is 16 ms apart, roughly a frame, which also advances playback 16 ms per
            // step.
            idle(16);
        }
        act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to[to.length - 2], to[to.length - 1], 0));
        idle(0);
    }

    private MotionEvent twoFingers(int action, float x0, float x1) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1, so the two fingers are told
        // apart.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        coords[0].x = x0;
        coords[1].x = x1;
        // Both fingers sit at y 200, so only the horizontal gap sets the pinch distance.
        coords[0].y = coords[1].y = 200;
        long t = SystemClock.uptimeMillis();
        // Two pointers, with meta state 0, buttons 0, x and y precision 1, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tappedVideoPlaysShowingTitleTimesAndMovingSeekBar() {
        // Index 2 is c, the hour-long video.
        play(2);
        assertTrue(last().isReallyPlaying());
        assertEquals(View.GONE, view(R.id.progress_loading).getVisibility());
        // After 5 s the clock reads 00:05, and progress is the position scaled to 0..1000: 1000 *
        // 5000 / 3725000 = 1 in integer division, which satisfies the > 0 check.
        idle(5000);
        assertEquals("c", text(R.id.txt_top_title));
        assertEquals("1:02:05", text(R.id.txt_time));
        assertEquals("00:05", text(R.id.currenttime));
        assertEquals(1000L * act.getCurrentPosition() / 3725000, ((SeekBar) view(R.id.seekbar)).getProgress());
        assertTrue(((SeekBar) view(R.id.seekbar)).getProgress() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode, in which texts are measured for real
    public void pauseOpensAdDialogWhoseCloseResumes() {
        play(0);
        // Pausing right after the start leaves the position near 0; after the 1 s idle below, the
        // clock reads 00:01.
        click(R.id.ImgBtn_pause);
        assertFalse(last().isReallyPlaying());
        // The pause button turns into a play icon while paused.
        assertEquals(R.drawable.ic_music_player_play, icon(R.id.ImgBtn_pause));
        // Landscape video, so the upgrade banner shows while paused.
        assertEquals(View.VISIBLE, view(R.id.rlProVersion).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no ad filled, the dialog is still wide enough for its button's whole label.
        TextView resume = (TextView) ((ViewGroup) dialog.findViewById(R.id.closedialog)).getChildAt(0);
        // One line, with the view at least as wide as that line, means the label is neither
        // wrapped nor clipped.
        assertEquals(1, resume.getLineCount());
        assertTrue(resume.getWidth() >= resume.getLayout().getLineWidth(0));
        dialog.findViewById(R.id.closedialog).performClick();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertTrue(last().isReallyPlaying());
        assertEquals(View.GONE, view(R.id.rlProVersion).getVisibility());
        assertEquals(R.drawable.ic_play_black_24dp, icon(R.id.ImgBtn_pause));
        assertEquals("00:01", text(R.id.currenttime));
        // An incoming call pauses it as well.
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertFalse(last().isReallyPlaying());
    }

    @Test
    public void seekBarDragAndHorizontalSwipeSeek() {
        play(0);
        SeekBar bar = view(R.id.seekbar);
        float y = bar.getHeight() / 2f;
        // x is the centre of the track inside the paddings. The drag goes down at half that x,
        // moves to the centre and lifts there, so it lands on half of 10 s, 5000 ms.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertEquals(5000, act.getCurrentPosition(), 50);
        // Two moves past 60 px to the right: two 800 ms steps.
        int at = act.getCurrentPosition();
        // From x 50 the moves go to 150 (100 px) and then 160 (110 px).
        swipe(50, 200, 150, 200, 160, 200);
        assertEquals(at + 1600, act.getCurrentPosition(), 50);
        // About 5000 + 1600 = 6600 ms, shown as 00:06 of 00:10; the frame idles add only tens of
        // ms, inside the 50 ms tolerance.
        assertEquals("00:06 / 00:10", text(R.id.txtview_info));
        assertTrue(last().isReallyPlaying());
        at = act.getCurrentPosition();
        // A single 100 px move to the left gives one 800 ms step back.
        swipe(200, 200, 100, 200);
        assertEquals(at - 800, act.getCurrentPosition(), 50);
    }

    @Test
    public void nextAndPreviousWalkTheFolderAndCompletionPlaysNextUnlessRepeat() {
        // Starts at b, index 1.
        play(1);
        click(R.id.ImgBtn_next);
        assertEquals(uris.get(2), last().getSourceUri());
        assertEquals("c", text(R.id.txt_top_title));
        click(R.id.ImgBtn_next);
        click(R.id.imgBtn_previous);
        click(R.id.imgBtn_previous);
        click(R.id.imgBtn_previous);
        // Four players ending on a means that next at c and the third previous at a each opened
        // nothing: b, c, b, a.
        assertEquals(4, players.size());
        assertEquals(uris.get(0), last().getSourceUri());
        assertTrue(last().isReallyPlaying());
        // 10,500 ms runs past a's 10 s end; completion opens the following file, b, as the fifth
        // player.
        idle(10500);
        assertEquals(5, players.size());
        assertEquals(uris.get(1), last().getSourceUri());
        assertTrue(last().isReallyPlaying());
        // With repeat on, b's completion replays without creating a player, so the count stays 5.
        click(R.id.ivRepeat);
        idle(10500);
        assertEquals(5, players.size());
        assertTrue(last().isReallyPlaying());
    }

    @Test
    public void aVideoThatFailsToPrepareStopsTheSpinnerAndBackLeaves() {
        // setDataSource throws for b's source, so preparation never happens and the spinner must
        // still be stopped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ctx, uris.get(1)), new IllegalArgumentException());
        play(1);
        assertEquals(View.GONE, view(R.id.progress_loading).getVisibility());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void lockHidesControlsAndSwallowsBackAndRepeatTogglesIcon() {
        play(0);
        click(R.id.ivRepeat);
        // Each click flips repeat; the icon shows ic_repeat when on and ic_repeat_non when off.
        assertEquals(R.drawable.ic_repeat, icon(R.id.ivRepeat));
        click(R.id.ivRepeat);
        assertEquals(R.drawable.ic_repeat_non, icon(R.id.ivRepeat));
        click(R.id.img_lock);
        // Locked, the controls are INVISIBLE rather than GONE, and only the unlock button shows.
        assertEquals(View.INVISIBLE, view(R.id.ImgBtn_pause).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.seekbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_lock_unlock).getVisibility());
        // Back is ignored while locked; it finishes the activity only after unlocking.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        click(R.id.img_lock_unlock);
        assertEquals(View.VISIBLE, view(R.id.ImgBtn_pause).getVisibility());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void screenSizeButtonCyclesModesAndPinchZooms() {
        play(0);
        int w = screen().widthPixels, h = screen().heightPixels;
        // Expected sizes by mode. Crop fills the height (width h*640/360), Stretch fills the
        // screen, 100% is the native 640x360, and Fit Screen fills the width (height w*360/640).
        // On a 320x470 px screen, Crop is 835x470 and Fit Screen is 320x180.
        int[][] sizes = {{h * 640 / 360, h}, {w, h}, {640, 360}, {w, w * 360 / 640}};
        String[] names = {"Crop", "Stretch", "100%", "Fit Screen"};
        for (int i = 0; i < 4; i++) {
            click(R.id.ImgBtn_fullscreen);
            assertEquals(names[i], text(R.id.txtview_info));
            assertEquals(sizes[i][0], surface().width);
            assertEquals(sizes[i][1], surface().height);
        }
        act.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 100, 100));
        // POINTER_DOWN for pointer index 1, with the index packed into the action bits.
        act.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150));
        // The gap widens from 50 to 100 px, which zooms in past the screen width; the info text
        // shows the width as a percent of 640.
        act.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 200));
        assertTrue(surface().width > w);
        assertEquals(Math.round(surface().width * 100f / 640) + "%", text(R.id.txtview_info));
        int zoomed = surface().width;
        // The gap shrinks from 100 to 20 px, which zooms out.
        act.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 120));
        assertTrue(surface().width < zoomed);
        // Two fingers held still leave the zoom as it is.
        zoomed = surface().width;
        act.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 120));
        assertEquals(zoomed, surface().width);
    }

    @Test
    public void rotateTogglesOrientationAndVerticalSwipesSetVolumeAndBrightness() {
        play(0);
        // Playback opens in sensor landscape; each rotation click toggles to sensor portrait and
        // back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.getRequestedOrientation());
        click(R.id.imgBtn_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, act.getRequestedOrientation());
        click(R.id.imgBtn_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.getRequestedOrientation());
        // The device turns: the video is fitted into the landscape screen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(0);
        int w = screen().widthPixels, h = screen().heightPixels;
        assertTrue(w > h);
        assertEquals(w, surface().width);
        // Fitted: full width, with height w*360/640 kept to the video's ratio.
        assertEquals(w * 360 / 640, surface().height);

        AudioManager audio = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC), max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A swipe on the right side (0.75 w) sets volume, and one on the left (0.25 w) sets
        // brightness. Moving up half the height (0.6 h to 0.1 h) adds max/2 steps, capped at max:
        // with max 15 and 7 before, the volume becomes 14.
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.6f, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w * 0.75f, h * 0.1f, 0));
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.min(max, before + max / 2), volume);
        // The shown percent uses integer division, e.g. 14 * 100 / 15 = 93%.
        assertEquals(volume * 100 / max + "%", text(R.id.tvVolumeBrightness));
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w * 0.75f, h * 0.1f, 0));

        // Moving up 0.4 of the height from 40% brightness lands at 80%.
        swipe(w * 0.25f, h * 0.6f, w * 0.25f, h * 0.2f);
        // From the system's 102/255 (40%) up by 40% of the height.
        assertEquals(0.8f, act.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals("80%", text(R.id.tvVolumeBrightness));
    }

    @Test
    public void videoFileOpenedFromAnotherAppPlays() {
        // A file URI rather than a content URI, so it needs media info of its own.
        Uri file = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, file), new MediaInfo(10000, 0));
        // ACTION_VIEW carries only data and type, with no video_info bundle, and setClass aims it
        // at the player.
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "video/mp4").setClass(ctx, VideoPlayerActivitiy.class));
        assertEquals(file, last().getSourceUri());
        assertTrue(last().isReallyPlaying());
        idle(2000);
        assertEquals("00:02", text(R.id.currenttime));
    }

    @Test
    public void controllerHidesAfterSixSecondsAndATapShowsItAgain() {
        play(0);
        View top = view(R.id.Relativelayout_top);
        idle(5000);
        // At 5 s the top bar is still in place; by 7 s it has slid up by its own height.
        assertEquals(0f, top.getTranslationY(), 0f);
        idle(2000);
        assertEquals(-top.getHeight(), top.getTranslationY(), 0f);
        assertEquals("00:06", text(R.id.currenttime));
        // A 2 px move counts as a tap, which brings the controls back.
        swipe(160, 200, 162, 200);
        idle(400);
        assertEquals(0f, top.getTranslationY(), 0f);
        // The time runs again.
        assertEquals(String.format("00:%02d", act.getCurrentPosition() / 1000), text(R.id.currenttime));
        assertTrue(act.getCurrentPosition() >= 7000);
        assertEquals(3, ((ViewGroup) view(R.id.frame_videoSurfaceViewContainer)).getChildCount());
    }

    private static void assertSize(View v, int width, int height) {
        assertEquals(width, v.getLayoutParams().width);
        assertEquals(height, v.getLayoutParams().height);
    }

    @Test
    public void surfaceSizesForTallAndUnknownVideosAndZoomStopsAtItsRange() {
        ResizeSurfaceView v = new ResizeSurfaceView(ctx);
        v.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        // A 360x640 portrait video on a 320x470 screen.
        v.adjustSize(320, 470, 360, 640, "Fit Screen");
        assertSize(v, 264, 470);
        v.adjustSize(320, 470, 360, 640, "Crop");
        assertSize(v, 320, 568);
        // With an unknown 0x0 video, Fit Screen just takes the whole screen.
        v.adjustSize(320, 470, 0, 0, "Fit Screen");
        assertSize(v, 320, 470);
        // From its own size (100%) a 640x360 video zooms out to half and in to four times, no further.
        v.adjustSize(320, 470, 640, 360, "100%");
        // Records the 640x360 base; 40 zoom-out steps stop at 50% and 80 zoom-in steps stop at
        // 400%, which is 4 * 640 x 4 * 360 = 2560x1440.
        v.saveMinMaxVideoSize(640, 360);
        for (int i = 0; i < 40; i++) v.zoomVideo(320, 470, 640, 360, "100%", "z_out");
        assertEquals(50, v.getZoomPercentage());
        for (int i = 0; i < 80; i++) v.zoomVideo(320, 470, 640, 360, "100%", "z_in");
        assertEquals(400, v.getZoomPercentage());
        assertSize(v, 2560, 1440);
    }
}
