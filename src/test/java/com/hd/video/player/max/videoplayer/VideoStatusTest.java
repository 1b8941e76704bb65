/*
 * Robolectric tests that open MainActivity and drive its tabs, bottom bar, lists, search,
 * category, playback, download, share and offline paths against StatusServer, checking the screens
 * against the server's own videostatus.json. Before each test, setUp starts the server and resets
 * provider state; each test then calls open(), which builds the activity into the shared act field
 * that bar() and shown() read. Network and download work runs on real threads, so until()
 * alternates idling the paused main looper with real sleeps until a condition holds. rows() waits
 * for a list to reach an exact count, row() forces a layout so a position has a bound view, and
 * names() sorts the data file's entries into the order a list should show.
 */
package com.hd.video.player.max.videoplayer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.CategoryFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentVideo.PopularFragment;
import com.hd.video.player.max.videoplayer.Activity.MainActivity;
import com.hd.video.player.max.videoplayer.Activity.SearchActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoViewActivity;
import com.hd.video.player.max.videoplayer.CommonUtils.OnClearFromRecentService;
import com.hd.video.player.max.videoplayer.CommonUtils.SessionManager;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StatusServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status home and the video statuses, from MainActivity against the status server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest {
    /**
     * The Robolectric application, used for system services (notifications, connectivity, package
     * manager) and for checking which services were started.
     */
    private Application app;
    /**
     * Set only by open(), so bar(), shown() and the share checks need open() to have run first.
     */
    private MainActivity act;

    /**
     * Runs before every test, so each test gets a started server and fresh provider caches.
     */
    @Before
    public void setUp() {
        StatusServer.start();
        app = RuntimeEnvironment.getApplication();
        // A device creates the manifest's PicassoProvider at start; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider caches its roots by authority; each test has a new external storage folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Advances the paused main looper's clock by 20 ms, running posted work and any delayed work
     * that falls due within that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Background threads need real time to progress and the main looper needs idling to run their
     * callbacks, so each pass does both. At most 1000 passes of a 20 ms sleep gives the limit of
     * about 20 s. The condition is checked once more after the loop, so the test fails there with
     * no message if it never became true.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) { // at most about 20 s, for a slow machine
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() takes the activity through create, start, resume and visible before the first idle
     * lets posted UI work run.
     */
    private void open() {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Looks the item up inside the bottom navigation view, so the item must be present there; the
     * click's fragment transaction runs during idle().
     */
    private void bar(int item) {
        act.findViewById(R.id.navigationnavigation).findViewById(item).performClick();
        idle();
    }

    /**
     * Whatever fragment the container holds at the moment; it changes after bar() clicks and Back.
     */
    private Fragment shown() {
        return act.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The list in a fragment's view, once it holds n rows. */
    private static RecyclerView rows(Fragment f, int list, int n) throws InterruptedException {
        // The fragment's view exists only after its transaction runs, so the list cannot be looked
        // up before this wait.
        until(() -> f.getView() != null);
        RecyclerView rv = f.getView().findViewById(list);
        // The count must equal n exactly; if more pages load past n while polling, the wait never
        // succeeds.
        until(() -> rv.getAdapter().getItemCount() == n);
        idle();
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // scrollToPosition only requests a layout, so measuring and laying out the list at its
        // current size binds the holder. Without this, findViewHolderForAdapterPosition would
        // return null for rows not yet on screen.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.status_name)).getText().toString();
    }

    /**
     * Reads the same file the server answers from, so expected lists follow whatever data the
     * server holds.
     */
    private static JSONArray data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(StatusServer.dataDir(), "videostatus.json").toPath()), "UTF-8")).getJSONArray("data");
    }

    /** The data file's video names, in the order of key (largest first), keeping those passing keep. */
    private static List<String> names(String key, java.util.function.Predicate<JSONObject> keep) throws Exception {
        JSONArray d = data();
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < d.length(); i++)
            if (keep.test(d.getJSONObject(i)))
                items.add(d.getJSONObject(i));
        // For "view" the values are parsed as numbers: views "120" and "95" put 120 first, while a
        // string comparison would put "95" first. All other keys compare as strings, largest
        // first. List.sort is stable, so ties keep file order.
        items.sort((a, b) -> key.equals("view") ? Integer.parseInt(b.optString(key)) - Integer.parseInt(a.optString(key))
                : b.optString(key).compareTo(a.optString(key)));
        List<String> out = new ArrayList<>();
        for (JSONObject o : items)
            out.add(o.optString("name"));
        return out;
    }

    /**
     * Goes through row() for each position, so rows beyond the screen are scrolled to and laid out
     * in turn.
     */
    private static List<String> shownNames(RecyclerView rv, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++)
            out.add(name(rv, i));
        return out;
    }

    private File downloaded(RecyclerView rv, int position) {
        // The app saves a download under external storage at Status/VidStatus, named by the
        // status's videourl.
        return new File(Environment.getExternalStorageDirectory(), "Status/VidStatus/" + item(rv, position).getVideourl());
    }

    private static ModalTextStatus item(RecyclerView rv, int position) {
        // Reads the adapter's private items list by reflection; the cast assumes every entry is a
        // ModalTextStatus.
        List<?> items = ReflectionHelpers.getField(rv.getAdapter(), "items");
        return (ModalTextStatus) items.get(position);
    }

    private Notification notification(String id) {
        // A status id doubles as its notification id; Integer.parseInt throws for an id that is
        // not numeric.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(id));
    }

    /** The three screens by tab; the service started; swiping away cancels downloads and clears notifications. */
    @Test
    public void mainShowsScreensAndSwipeAwayCancelsDownloads() throws Exception {
        open();
        // The first service started during setup must be OnClearFromRecentService.
        assertEquals(OnClearFromRecentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(act.findViewById(R.id.navigationnavigation).isShown());
        TabLayout tabs = act.findViewById(R.id.status_tabs);
        // bars[i] belongs to tab i. Each selected tab must show its own bar and no other; a
        // missing view counts as not shown.
        int[] bars = {R.id.navigationnavigation, R.id.navigationnavigationdpimage, R.id.navigationnavigationtext};
        // The order ends on tab 0, so the list checked next is the first tab's.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getTabAt(tab).select();
            idle();
            for (int i = 0; i < 3; i++)
                assertEquals(i == tab, act.findViewById(bars[i]) != null && act.findViewById(bars[i]).isShown());
        }
        // The first page holds 10 rows.
        RecyclerView rv = rows(shown(), R.id.recycler_view, 10);
        row(rv, 0).findViewById(R.id.status_download).performClick();
        // A finished download posts its notification and relabels the row's button "Downloaded".
        until(() -> notification(item(rv, 0).getId()) != null && rv.findViewHolderForAdapterPosition(0) != null
                && ((TextView) row(rv, 0).findViewById(R.id.status_download)).getText().toString().equals("Downloaded"));
        // A second download is under way when the app is swiped away.
        OnClearFromRecentService service = Robolectric.buildService(OnClearFromRecentService.class).create().get();
        row(rv, 1).findViewById(R.id.status_download).performClick();
        // Calls the swipe-away callback directly while the second download is running.
        service.onTaskRemoved(null);
        // Real time lets the worker threads reach their cancel check; the idle then runs their
        // main-thread callbacks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A worker that had not reached its cancel check yet deletes its partial file when it does.
        until(() -> !downloaded(rv, 1).exists());
        // The completed download stays on disk; only the unfinished one is removed.
        assertTrue(downloaded(rv, 0).exists());
        // Every notification is cleared, including the one from the completed download.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // Back from the screens' first lists leaves the status home.
        act.onBackPressed();
        idle();
        // Back on the first list of the status home finishes the activity instead of popping a
        // screen.
        assertTrue(act.isFinishing());
    }

    /** Latest and Popular list the API's statuses (thumbnail, name); scrolling loads the next page. */
    @Test
    public void latestAndPopularListAndPage() throws Exception {
        open();
        RecyclerView rv = rows(shown(), R.id.recycler_view, 10);
        // Every status in the data file, newest first by datetime, is what Latest must show once
        // all pages load.
        List<String> latest = names("datetime", o -> true);
        // The thumbnail must have loaded and its progress indicator be hidden.
        until(() -> ((ImageView) row(rv, 0).findViewById(R.id.status_thumb)).getDrawable() != null
                && row(rv, 0).findViewById(R.id.status_thumb_progress).getVisibility() == View.GONE);
        // Scrolling to the last of the first 10 rows and then a little further triggers the list's
        // load of more rows.
        rv.scrollToPosition(9);
        idle();
        rv.scrollBy(0, 50);
        until(() -> rv.getAdapter().getItemCount() == latest.size());
        assertEquals(latest, shownNames(rv, latest.size()));

        bar(R.id.navigation_popular);
        assertTrue(shown() instanceof PopularFragment);
        // Popular orders by view count, largest first; only the top three rows are compared.
        assertEquals(names("view", o -> true).subList(0, 3), shownNames(rows(shown(), R.id.recycler_view, 10), 3));

        // A request the server refuses ends its loader.
        ReflectionHelpers.setField(shown(), "fixUrl", "http://status-api.example/api/api.php?req=none");
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
        View loader = shown().getView().findViewById(R.id.rel_screen_loder);
        // The loader shows as soon as the refresh starts, and the wait below passes once the
        // failed request hides it.
        assertEquals(View.VISIBLE, loader.getVisibility());
        until(() -> loader.getVisibility() == View.GONE);
    }

    /** The toolbar's search opens SearchActivity with the matches; no match gives an empty list. */
    @Test
    public void searchOpensMatchingStatuses() throws Exception {
        open();
        Toolbar toolbar = act.findViewById(R.id.status_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_search);
        // Expands the toolbar's search item so its SearchView can take a query.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0));
        ((SearchView) search.getActionView()).setQuery("LOVE", true);
        idle();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("search", intent.getStringExtra("mode"));

        // The expected match ignores case and looks in name and tag joined together.
        List<String> expected = names("datetime", o -> (o.optString("name") + o.optString("tag")).toLowerCase().contains("love"));
        // More than one match is needed for the order of results to be checked at all.
        assertTrue(expected.size() > 1);
        SearchActivity found = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Fragment list = found.getSupportFragmentManager().findFragmentById(R.id.status_container);
        assertEquals(expected, shownNames(rows(list, R.id.recycler_view, expected.size()), expected.size()));

        // Built straight from extras, without the toolbar, to check the empty result path.
        SearchActivity none = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)
                .putExtra("searchtext", "no such status").putExtra("mode", "search")).setup().get();
        View page = none.getSupportFragmentManager().findFragmentById(R.id.status_container).getView();
        until(() -> page.findViewById(R.id.rel_screen_loder).getVisibility() == View.GONE);
        // No match leaves the list empty once the loader hides.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Category lists the video categories; a tap lists that category's statuses there, Back returns. */
    @Test
    public void categoryListsItsStatuses() throws Exception {
        open();
        bar(R.id.navigation_catgory);
        Fragment categories = shown();
        assertTrue(categories instanceof CategoryFragment);
        // The category rows are TextViews themselves, so row() returns the label directly.
        RecyclerView rv = rows(categories, R.id.status_list, 3);
        assertEquals("Sad", ((TextView) row(rv, 1)).getText().toString());
        row(rv, 1).performClick();
        idle();
        assertTrue(shown() instanceof PopularFragment);
        // Category row 1 ("Sad") must list the statuses with cid "2", ordered by views.
        List<String> sad = names("view", o -> o.optString("cid").equals("2"));
        assertEquals(sad, shownNames(rows(shown(), R.id.recycler_view, sad.size()), sad.size()));
        act.onBackPressed();
        idle();
        assertTrue(shown() instanceof CategoryFragment);
    }

    /** Play opens VideoViewActivity, which plays the status's video from the server. */
    @Test
    public void playOpensVideoView() throws Exception {
        open();
        RecyclerView rv = rows(shown(), R.id.recycler_view, 10);
        row(rv, 2).findViewById(R.id.status_play).performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.status_video_view);
        // The player streams from the server's base address followed by the status's videourl.
        assertEquals("http://server.example/" + item(rv, 2).getVideourl(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    /** Download saves into Status/VidStatus with progress; its notification and the Download tab play the file. */
    @Test
    public void downloadSavesAndPlaysFile() throws Exception {
        open();
        RecyclerView rv = rows(shown(), R.id.recycler_view, 10);
        ModalTextStatus status = item(rv, 0);
        row(rv, 0).findViewById(R.id.status_download).performClick();
        // The progress bar shows as soon as the download starts, before the worker finishes.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.status_download_progress).getVisibility());
        until(() -> notification(status.getId()) != null && downloaded(rv, 0).length() > 0
                && "Downloaded".contentEquals(((TextView) row(rv, 0).findViewById(R.id.status_download)).getText()));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.status_download_progress).getVisibility());
        // The saved file must match the server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(StatusServer.dataDir(), "files/" + status.getVideourl()).toPath()),
                Files.readAllBytes(downloaded(rv, 0).toPath()));
        // The download id is kept under the status id (ManagerDW's saveDownloadFileValue).
        assertTrue(new SessionManager(app).getIntPreferences(status.getId(), 0) > 0);
        // Tapping the notification must open the player with the downloaded status passed as the
        // "array" extra.
        Intent opened = shadowOf(notification(status.getId()).contentIntent).getSavedIntent();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(status.getId(), ((ModalTextStatus) opened.getSerializableExtra("array")).getId());

        bar(R.id.navigation_download);
        // The Download tab lists one row per saved file; its text is the file name.
        RecyclerView files = rows(shown(), R.id.status_list, 1);
        assertEquals(status.getVideourl(), ((TextView) row(files, 0)).getText().toString());
        row(files, 0).performClick();
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // The saved file plays by local path, unlike the Latest list's streamed URI.
        assertEquals(downloaded(rv, 0).getPath(), shadowOf((VideoView) player.findViewById(R.id.status_video_view)).getVideoPath());
    }

    private void share(RecyclerView rv, String appName) {
        row(rv, 0).findViewById(R.id.status_share).performClick();
        idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The index in this list is the position clicked in the share dialog, so it must match the
        // dialog's item order.
        List<String> apps = Arrays.asList("WhatsApp", "Hike", "Instagram", "Messenger", "Facebook", "Other apps");
        dialog.getListView().performItemClick(null, apps.indexOf(appName), 0);
        idle();
    }

    /** Share caches the thumbnail and the video, then sends it to the chosen app (or any app); a missing app gives the toast. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode, in which sharing decodes the cached files
    public void shareSendsVideoToChosenApp() throws Exception {
        // With activity checks on, starting an intent that no registered activity handles throws,
        // as it would on a device, so unregistered apps take the app's "not installed" path.
        shadowOf(app).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        open();
        RecyclerView rv = rows(shown(), R.id.recycler_view, 10);
        // Drops the last extension: "clip.v2.mp4" gives "clip.v2".
        String name = item(rv, 0).getVideourl().replaceAll("\\.[^.]*$", "");
        share(rv, "WhatsApp");
        until(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent sent = shadowOf(act).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.hd.video.player.max.videoplayer.provider", stream.getAuthority());
        // The video is shared through the app's FileProvider from the image_catch cache folder.
        assertTrue(stream.getPath().endsWith("Status/VidStatus/image_catch/" + name + ".mp4"));
        File root = Environment.getExternalStorageDirectory();
        // The thumbnail is cached under Status/image_catch without an extension.
        assertTrue(new File(root, "Status/image_catch/" + name).exists());
        // The shared copy must match the server's video byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(StatusServer.dataDir(), "files/" + item(rv, 0).getVideourl()).toPath()),
                Files.readAllBytes(new File(root, "Status/VidStatus/image_catch/" + name + ".mp4").toPath()));

        share(rv, "Hike");
        // Hike has no registered activity, so the app shows its toast and starts nothing.
        assertEquals("Hike Messanger have not been installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        share(rv, "Instagram");
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());
        // "Other apps" sends an ACTION_SEND with no package, so any app may take it, carrying the
        // same stream.
        share(rv, "Other apps");
        sent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNull(sent.getPackage());
        assertEquals(stream, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Offline the lists show "No Network Present" and ask nothing; refresh and Category say the same. */
    @Test
    public void offlineListsSayNoNetwork() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals("No Network Present", ShadowToast.getTextOfLatestToast());
        View page = shown().getView();
        // With no request made, the loader is hidden at once.
        assertEquals(View.GONE, page.findViewById(R.id.rel_screen_loder).getVisibility());
        ShadowToast.reset();
        page.findViewById(R.id.btnRefresh).performClick();
        assertEquals("No Network Present", ShadowToast.getTextOfLatestToast());
        // Real time and an idle let any request that had started finish; an empty adapter shows
        // none did.
        Thread.sleep(300);
        idle();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ShadowToast.reset();
        // The Category screen checks the network too and shows the same toast.
        bar(R.id.navigation_catgory);
        assertEquals("No Network Present", ShadowToast.getTextOfLatestToast());
    }
}
