/*
 * Exercises DashboardActivity's video library with three zero-filled mp4 files: Holiday (4096
 * bytes) and Birthday (2048) in Movies, and Clip (1000) in DCIM/Camera, all registered through
 * MediaStoreProvider. Most tests start with launch(), which grants storage and builds the
 * activity. They read whichever RecyclerView is showing by laying it out at 480x800 and joining
 * each row's TextViews. Taps and long presses are raw down and up events sent to the RecyclerView,
 * so they go through the list's own touch handling; action-mode and drawer items are found by
 * their visible text. Deletes finish off the main thread, so waitFor polls the files and
 * DashboardActivity's static lists.
 */
package com.hd.video.player.max.videoplayer;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.Ideas.Constant;
import com.hd.video.player.max.videoplayer.Activity.Ideas.StatusMain;
import com.hd.video.player.max.videoplayer.Activity.Ideas.Utils;
import com.hd.video.player.max.videoplayer.Activity.MainActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.DashboardActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.VideoPlayerActivitiy;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment.folderFragmentFm;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Fragment.videosFragmentFm;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Video;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.MediaStoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video library: DashboardActivity over the media store stand-in, with videos in two folders. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * The order matters: the first test compares this array with the permissions the activity
     * requested.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;
    private File movies, camera;
    private DashboardActivity act;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A real build merges the picasso aar's manifest, which registers this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File root = Environment.getExternalStorageDirectory();
        movies = new File(root, "Movies");
        camera = new File(root, "DCIM/Camera");
        // These sizes drive the expected texts: 4096 shows as 4.0 KiB and 2048 as 2.0 KiB; Movies
        // totals 6144, or 6.0 KiB; both folders total 7144, about 6.98 KiB, which shows as 7.0
        // KiB.
        put(new File(movies, "Holiday.mp4"), 4096);
        put(new File(movies, "Birthday.mp4"), 2048);
        put(new File(camera, "Clip.mp4"), 1000);
        // The provider is installed after the files exist.
        MediaStoreProvider.install();
    }

    private static void put(File file, int bytes) throws Exception {
        // Creates the missing folders, then writes the given number of zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until done, for at most about 20 s (a slow 2-core machine). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass costs 50 ms of looper time plus 20 ms of real sleep, giving background deletes
        // real time to finish.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void launch() {
        shadowOf(app).grantPermissions(STORAGE);
        // Permissions are granted before the build, so the activity skips its request and shows
        // the folder list straight away.
        act = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
    }

    private RecyclerView list() {
        RecyclerView rv = act.findViewById(R.id.mRecyclerViewFolders);
        // The folder list is preferred; the videos list is the fallback when the folder fragment
        // is not showing.
        return rv != null ? rv : (RecyclerView) act.findViewById(R.id.mRecyclerViewVideos);
    }

    /** The texts of the list's rows: each row's TextViews joined by "|". */
    private List<String> rows() {
        RecyclerView rv = list();
        // Without a measure and layout the RecyclerView has no child rows, so every count would
        // read 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(texts(rv.getChildAt(i), new StringBuilder()).toString());
        }
        return rows;
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            // TextViews are visited depth first; an empty TextView still adds its separator, which
            // is why a video without a known duration ends in "|", as in "Birthday|2.0 KiB|".
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }

    private static TextView find(View v, String text) {
        // Only shown views match, so menu items that are hidden are skipped; the first match in
        // depth-first order wins, and null means none was found.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Touches the row whose texts start with name: a tap, or a press held past the long-press timeout. */
    private void touch(String name, boolean longPress) {
        // Laying out first gives each row its real bounds before its centre is computed.
        rows();
        RecyclerView rv = list();
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matching on name plus "|" keeps "Clip" from matching some other row that merely
            // begins with those letters; if no row matches, row stays null and the next line
            // throws.
            if (texts(rv.getChildAt(i), new StringBuilder()).toString().startsWith(name + "|")) row = rv.getChildAt(i);
        }
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 1000 ms of looper time goes past the framework's default long-press timeout,
        // so the press fires as a long click before the up event.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The extra 500 ms lets delayed click callbacks and fragment changes run before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the shown view with this text: an action mode item. */
    private void click(String text) {
        click(act.getWindow().getDecorView(), text);
    }

    /** Opens the drawer (as the toolbar button does, without the slide) and clicks its item with this text. */
    private void drawer(String text) {
        ((DrawerLayout) act.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        // The search is limited to the navigation view, so a toolbar or list text with the same
        // words is never clicked.
        click(act.findViewById(R.id.nav_view), text);
    }

    private void click(View root, String text) {
        TextView view = find(root, text);
        (view.isClickable() ? view : (View) view.getParent()).performClick();
        idle();
    }

    private String title() {
        return act.getSupportActionBar().getTitle().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Reads from the application shadow and removes the Intent, so a second call sees only
        // later starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void asksForStorageThenListsFoldersWithCounts() {
        act = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        // Without the grant, setup asks for exactly the two storage permissions and shows no
        // fragment yet.
        assertArrayEquals(STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        assertNull(act.getFragmentManager().findFragmentById(R.id.flyt_show_frag));

        shadowOf(app).grantPermissions(STORAGE);
        // The grant is replayed through the callback with the activity's own request code, which
        // then loads the folder list.
        act.onRequestPermissionsResult(Constant.READ_WRITE_PERMISSION, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(act.getFragmentManager().findFragmentById(R.id.flyt_show_frag) instanceof folderFragmentFm);
        // Camera sorts before Movies, and each row shows its video count.
        assertEquals("[Camera|1 Video, Movies|2 Video]", rows().toString());
        assertEquals("Folders", title());
    }

    @Test
    public void drawerSwitchesListsAndTitle() {
        launch();
        NavigationView nav = act.findViewById(R.id.nav_view);
        drawer("All Videos");
        assertTrue(act.getFragmentManager().findFragmentById(R.id.flyt_show_frag) instanceof videosFragmentFm);
        assertEquals(3, rows().size());
        assertEquals("All Videos", title());
        assertEquals(R.id.library_nav_all_videos, nav.getCheckedItem().getItemId());

        drawer("Folders");
        assertEquals(2, rows().size());
        assertEquals("Folders", title());
        assertEquals(R.id.library_nav_folders, nav.getCheckedItem().getItemId());

        // From a folder's videos the drawer's list replaces the folder list beneath them, and is the one marked.
        touch("Movies", false);
        drawer("All Videos");
        assertEquals(3, rows().size());
        assertEquals("All Videos", title());
        assertEquals(R.id.library_nav_all_videos, nav.getCheckedItem().getItemId());
    }

    @Test
    public void folderTapListsItsVideosAndBackReturns() {
        // The device's decoder knows the duration of one video, read through its media store Uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, utility.getVideoContentUri(app, new File(movies, "Holiday.mp4"))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "95000");
        launch();
        touch("Movies", false);
        assertEquals("Movies", title());
        assertEquals("[Birthday|2.0 KiB|, Holiday|4.0 KiB|1:35]", rows().toString());

        // Back: Robolectric's ShadowActivity.onBackPressed only finishes; the framework's first pops the
        // fragment back stack, as here.
        act.getFragmentManager().popBackStackImmediate();
        idle();
        assertEquals("Folders", title());
        assertEquals(2, rows().size());
    }

    @Test
    public void longPressSelectsFoldersForDetailsAndDelete() throws Exception {
        launch();
        // A long press starts the selection, and a later tap adds Camera to it, so Details reports
        // 2 folders totalling 7.0 KiB.
        touch("Movies", true);
        touch("Camera", false);
        click("Details");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("2", text(details, R.id.total_selected));
        assertEquals("7.0 KiB", text(details, R.id.video_size));
        details.findViewById(R.id.btn_ok).performClick();

        // Tapping Camera again drops it from the selection, leaving Movies alone, so Details
        // switches to single-folder fields.
        touch("Camera", false);
        click("Details");
        details = ShadowDialog.getLatestDialog();
        assertEquals("Movies", text(details, R.id.folder_name));
        assertEquals(movies.getPath(), text(details, R.id.folder_path));
        assertEquals("2", text(details, R.id.total_videos));
        assertEquals("6.0 KiB", text(details, R.id.size));
        details.findViewById(R.id.btn_ok).performClick();

        click("Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Holiday is gone once the delete has started; the static allVideos shrinking to 1 shows
        // the library has been reloaded.
        waitFor(() -> !new File(movies, "Holiday.mp4").exists() && DashboardActivity.allVideos.size() == 1);
        idle();
        assertFalse(new File(movies, "Birthday.mp4").exists());
        assertTrue(new File(camera, "Clip.mp4").exists());
        assertEquals("[Camera|1 Video]", rows().toString());
        // The media store now holds only Clip, so the delete removed the store rows as well as the
        // files.
        assertEquals(1, count());
    }

    @Test
    public void leavingTheFolderListBeforeItsAdOrDeleteEnds() throws Exception {
        // A minute and more since the last ad: the folder list asks for an interstitial two seconds after it opens.
        Utils.setPref(app, "LAST_TIME", "28-03-2018 12:43:00");
        launch();
        drawer("All Videos");
        // Real sleep lets the delayed request come due after the folder list has been replaced;
        // the title staying put shows the screen did not change.
        Thread.sleep(2500);
        idle();
        assertEquals("All Videos", title());

        // A delete that ends after the list was left still reloads the library.
        drawer("Folders");
        touch("Movies", true);
        click("Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The list is switched while the delete is still running, so its reload lands after the
        // folder list is gone.
        act.onNavigationItemSelected(((NavigationView) act.findViewById(R.id.nav_view)).getMenu().findItem(R.id.library_nav_all_videos));
        act.getFragmentManager().executePendingTransactions();
        waitFor(() -> DashboardActivity.allVideos.size() == 1);
        idle();
        assertEquals(1, rows().size());
    }

    /** Rows the media store holds. */
    private int count() {
        // All columns and all rows are queried; try-with-resources closes the cursor even if the
        // count throws.
        try (android.database.Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void longPressSelectsVideosToPlayAndDelete() throws Exception {
        launch();
        drawer("All Videos");
        touch("Holiday", true);
        click("Play");
        Intent play = nextStarted();
        assertEquals(new ComponentName(app, VideoPlayerActivitiy.class), play.getComponent());
        // The bundle's index points into videosFragmentFm.videos, and here it must select Holiday.
        int index = play.getBundleExtra("video_info").getInt("video_index");
        assertEquals("Holiday", ((Video) videosFragmentFm.videos.get(index)).getTitle());

        touch("Birthday", false);
        // With two videos selected the Play item is hidden, so only one selected video can be
        // played.
        assertNull(find(act.getWindow().getDecorView(), "Play"));
        click("Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The wait ends once folders has shrunk to Camera alone, which follows from both Movies
        // videos being deleted.
        waitFor(() -> !new File(movies, "Holiday.mp4").exists() && DashboardActivity.folders.size() == 1);
        idle();
        assertFalse(new File(movies, "Birthday.mp4").exists());
        assertEquals(1, count());
        // After the delete only Clip remains, and its title is the row's first text.
        assertEquals("Clip", rows().get(0).split("\\|")[0]);
        assertEquals(1, rows().size());

        // Once the selection has ended, a tap plays again.
        touch("Clip", false);
        assertEquals(new ComponentName(app, VideoPlayerActivitiy.class), nextStarted().getComponent());
    }

    @Test
    public void statusButtonsOpenScreensOnlineAndToastOffline() {
        launch();
        act.findViewById(R.id.llVideoStatus).performClick();
        // The default Robolectric connectivity counts as online, so both buttons start their
        // screens.
        assertEquals(new ComponentName(app, MainActivity.class), nextStarted().getComponent());
        act.findViewById(R.id.llDPStatus).performClick();
        assertEquals(new ComponentName(app, StatusMain.class), nextStarted().getComponent());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both types are reported as DISCONNECTED rather than removed, so the activity's check
            // sees networks that are down.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        act.findViewById(R.id.llVideoStatus).performClick();
        assertNull(nextStarted());
        assertEquals("Please Chked Internet Connection.!!", ShadowToast.getTextOfLatestToast());
        // Resetting clears the first toast, so the second assertion cannot pass on the earlier
        // one.
        ShadowToast.reset();
        act.findViewById(R.id.llDPStatus).performClick();
        assertNull(nextStarted());
        assertEquals("Please Chked Internet Connection.!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adClockCountsMinutesAndIsZeroForDatesNotInItsFormat() {
        // Two hours and 59 seconds count as 120, because part minutes are dropped.
        assertEquals(120, folderFragmentFm.getMinutesBetweenDates("28-03-2018 12:43:00", "28-03-2018 14:43:59"));
        // The stored default is "yyyy-MM-dd ...", which DATE_FORMAT must not read.
        assertEquals(0, folderFragmentFm.getMinutesBetweenDates("2018-03-28 12:43:00", "28-03-2018 14:43:59"));
        // Both fragments give 0 when the first date is written in a different field order from
        // DATE_FORMAT.
        assertEquals(0, videosFragmentFm.getMinutesBetweenDates("2018-03-28 12:43:00", "28-03-2018 14:43:59"));
    }
}
