/*
 * Drives MainActivity under Robolectric against StatusServer and compares the screens with the
 * JSON data files the server reads. Each test opens the image or text tab and then waits. until,
 * rows and dialog alternate main-looper idling with real sleeps, so work off the main thread can
 * finish and its posted results can run. Expected items are recomputed from the data files by
 * ranked and count, not fixed. Private fields of fragments are read and set through
 * ReflectionHelpers.
 */
package com.hd.video.player.max.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage.LatestDpImagesFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentDPImage.PopularDpImagesFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.LatestTextFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.PopularTextFragment;
import com.hd.video.player.max.videoplayer.Activity.AllFragmentData.FragmentText.SingleTextFragment;
import com.hd.video.player.max.videoplayer.Activity.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StatusServer;

/** The DP image and text status screens, from MainActivity against the status server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DpTextStatusTest {
    /**
     * The activity of the current test; open replaces it, and every helper reads from it.
     */
    private MainActivity act;

    @Before
    public void setUp() {
        // The aar manifest merge registers Picasso's provider on a device; this build's manifest is not merged.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Started before each test, so every opened activity has the server to load from.
        StatusServer.start();
    }

    /**
     * Runs the main-looper tasks due within the next 20 ms of the paused clock; on its own it does
     * not wait for other threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each round idles the looper and sleeps 20 ms in real time. The final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) { // at most about 20 s, for a slow machine
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** MainActivity with the image (1) or text (2) tab chosen. */
    private void open(int tab) {
        // setup() takes the activity through create, start and resume, so its views and first
        // fragments exist before a tab is picked.
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) act.findViewById(R.id.status_tabs)).getTabAt(tab).select();
        idle();
    }

    private void bar(int bar, int item) {
        ((BottomNavigationView) act.findViewById(bar)).setSelectedItemId(item);
        idle();
    }

    /**
     * The fragment currently in that container, which changes as bars, categories and back
     * navigation replace it.
     */
    private Fragment shown(int container) {
        return act.getSupportFragmentManager().findFragmentById(container);
    }

    /** The list shown in the container, once it holds n rows. */
    private RecyclerView rows(int container, int n) throws InterruptedException {
        // Waits in two stages: first until the fragment has a view, then until its adapter holds n
        // items, since the list loads after the fragment appears.
        until(() -> shown(container).getView() != null);
        RecyclerView list = shown(container).getView().findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == n);
        // One more idle lets the RecyclerView lay out the new rows, so view holders can be found
        // by position.
        idle();
        return list;
    }

    private static List<Object> items(Fragment list) {
        // arrayListStatus is the fragment's private list of loaded items; renaming it breaks these
        // tests.
        return ReflectionHelpers.getField(list, "arrayListStatus");
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must be on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static JSONArray data(String type) throws Exception {
        // Reads <type>.json from the server's data folder as UTF-8 and returns its "data" array.
        return new JSONObject(new String(Files.readAllBytes(new File(StatusServer.dataDir(), type + ".json").toPath()), "UTF-8")).getJSONArray("data");
    }

    /** The item of the data file at this rank when sorted by key, largest first (a stable sort, as the server's). */
    private static JSONObject ranked(String type, String key, boolean number, int rank) throws Exception {
        JSONArray all = data(type);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++)
            items.add(all.getJSONObject(i));
        // Numeric keys are compared as longs and others as strings, both largest first. For views
        // "9" and "10", the number order puts 10 first and the text order puts "9" first; equal
        // keys keep file order.
        items.sort((a, b) -> number ? Long.compare(Long.parseLong(b.optString(key)), Long.parseLong(a.optString(key))) : b.optString(key).compareTo(a.optString(key)));
        return items.get(rank);
    }

    private AlertDialog dialog() {
        idle();
        // Idles first so a dialog opened by a click is created; getLatestDialog returns the last
        // one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dpImageGridsShowLatestAndPopularAndPageOnScroll() throws Exception {
        open(1);
        // The first page holds 10 items.
        RecyclerView grid = rows(R.id.fragmentdpimage, 10);
        assertTrue(shown(R.id.fragmentdpimage) instanceof LatestDpImagesFragment);
        // The latest list must begin with the image whose datetime sorts highest as text.
        assertEquals(ranked("imagestatus", "datetime", false, 0).getString("imgurl"), ((ModalTextStatus) items(shown(R.id.fragmentdpimage)).get(0)).getImgurl());
        // One scroll far past the end; afterwards the grid must hold every item of the image file.
        grid.scrollBy(0, 100000);
        rows(R.id.fragmentdpimage, data("imagestatus").length());

        bar(R.id.navigationnavigationdpimage, R.id.navigation_popular_dpimage);
        rows(R.id.fragmentdpimage, 10);
        assertEquals(PopularDpImagesFragment.class, shown(R.id.fragmentdpimage).getClass());
        // The popular list must begin with the image of the highest view count.
        assertEquals(ranked("imagestatus", "view", true, 0).getString("imgurl"), ((ModalTextStatus) items(shown(R.id.fragmentdpimage)).get(0)).getImgurl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics mode, in which sharing decodes the cached files
    public void dpImageDownloadsAndSharesItsCachedCopy() throws Exception {
        open(1);
        RecyclerView grid = rows(R.id.fragmentdpimage, 10);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        // The row is ready once its spinner is gone and the picture is set in the ImageView.
        until(() -> row.findViewById(R.id.dptext_progressImage).getVisibility() == View.GONE
                && ((ImageView) row.findViewById(R.id.dptext_imgStatus)).getDrawable() != null);
        String imgurl = ((ModalTextStatus) items(shown(R.id.fragmentdpimage)).get(0)).getImgurl();

        row.findViewById(R.id.dptext_btnDownload).performClick();
        // The download lands under external storage with the image's own name and must match the
        // served file byte for byte.
        File saved = new File(Environment.getExternalStorageDirectory(), "Status/DP Images/" + imgurl);
        byte[] served = Files.readAllBytes(new File(StatusServer.dataDir(), "files/" + imgurl).toPath());
        // Polls until the lengths agree, then compares bytes, which catches a file of the right
        // size but wrong content.
        until(() -> saved.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        row.findViewById(R.id.dptext_btnShare).performClick();
        AlertDialog apps = dialog();
        // The chooser lists five entries; the first must start an intent for the com.whatsapp
        // package.
        assertEquals(5, apps.getListView().getAdapter().getCount());
        apps.getListView().performItemClick(null, 0, 0);
        Intent sent = shadowOf(act).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared stream is a cached copy with the extension swapped: a.png is shared as
        // Status/image_catch/a.jpg, and that file must not be empty.
        String cached = "Status/image_catch/" + imgurl.substring(0, imgurl.lastIndexOf('.')) + ".jpg";
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(cached));
        assertTrue(new File(Environment.getExternalStorageDirectory(), cached).length() > 0);
    }

    private void category(int bar, int item, String name) throws InterruptedException {
        bar(bar, item);
        // The bar decides the container: the text bar's lists live in fragmenttext, the image
        // bar's in fragmentdpimage.
        until(() -> shown(bar == R.id.navigationnavigationtext ? R.id.fragmenttext : R.id.fragmentdpimage).getView() != null);
        RecyclerView names = shown(bar == R.id.navigationnavigationtext ? R.id.fragmenttext : R.id.fragmentdpimage).getView().findViewById(R.id.status_list);
        until(() -> names.getAdapter().getItemCount() > 0);
        idle();
        // Clicks each laid-out child whose text equals name, so the name must be visible without
        // scrolling.
        for (int i = 0; i < names.getChildCount(); i++)
            if (((TextView) names.getChildAt(i)).getText().toString().equals(name))
                names.getChildAt(i).performClick();
        idle();
    }

    private static int count(String type, String cid) throws Exception {
        int n = 0;
        for (int i = 0; i < data(type).length(); i++)
            n += data(type).getJSONObject(i).getString("cid").equals(cid) ? 1 : 0;
        return n;
    }

    @Test
    public void categoriesListTheirImagesAndTexts() throws Exception {
        open(1);
        category(R.id.navigationnavigationdpimage, R.id.navigation_catgory_dpimage, "Cute");
        // The category named Cute must show every image with cid "5", all at once.
        rows(R.id.fragmentdpimage, count("imagestatus", "5"));
        assertEquals(PopularDpImagesFragment.class, shown(R.id.fragmentdpimage).getClass());

        ((TabLayout) act.findViewById(R.id.status_tabs)).getTabAt(2).select();
        idle();
        category(R.id.navigationnavigationtext, R.id.navigation_catgory_text, "Love");
        // The text lists open at page 3.
        RecyclerView texts = rows(R.id.fragmenttext, count("textstatus", "7") - 20);
        assertEquals(PopularTextFragment.class, shown(R.id.fragmenttext).getClass());
        // Starting at page 3 makes the first row item 21; e.g. 35 texts in the category leave 15
        // rows, the first shown as "21 / 35".
        assertEquals("21 / " + count("textstatus", "7"), text(texts, 0, R.id.dptext_txtCount));
    }

    @Test
    public void textListsLoadRetryRefreshPageAndGoToPage() throws Exception {
        open(2);
        RecyclerView texts = rows(R.id.fragmenttext, 10);
        int total = data("textstatus").length();
        assertTrue(shown(R.id.fragmenttext) instanceof LatestTextFragment);
        assertEquals(View.GONE, shown(R.id.fragmenttext).getView().findViewById(R.id.rel_screen_loder).getVisibility());
        // Row 0 is item 21 overall, so its text is the 21st newest, rank 20.
        assertEquals("21 / " + total, text(texts, 0, R.id.dptext_txtCount));
        assertEquals(ranked("textstatus", "datetime", false, 20).getString("textstatus"), text(texts, 0, R.id.dptext_txtStatus));

        texts.scrollBy(0, 100000);
        // One scroll adds the next page of 10.
        rows(R.id.fragmenttext, 20);

        View root = shown(R.id.fragmenttext).getView();
        root.findViewById(R.id.fab).performClick();
        AlertDialog pages = dialog();
        // One entry per page of 10, rounded up: 35 texts give (35 + 9) / 10 = 4 entries.
        assertEquals((total + 9) / 10, pages.getListView().getAdapter().getCount());
        // Entry 3 is page 4, which starts at item 31; Math.min allows a last page shorter than 10.
        pages.getListView().performItemClick(null, 3, 3);
        texts = rows(R.id.fragmenttext, Math.min(10, total - 30));
        assertEquals("31 / " + total, text(texts, 0, R.id.dptext_txtCount));

        // Refresh goes back to the starting page, so item 21 leads again.
        root.findViewById(R.id.btnRefresh).performClick();
        texts = rows(R.id.fragmenttext, 10);
        assertEquals("21 / " + total, text(texts, 0, R.id.dptext_txtCount));

        texts.scrollBy(0, 100000);
        rows(R.id.fragmenttext, 20);
        // The listener is taken from SwipeRefreshLayout's private mListener and called directly,
        // as a pull would call it.
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        texts = rows(R.id.fragmenttext, 10);

        bar(R.id.navigationnavigationtext, R.id.navigation_popular_text);
        texts = rows(R.id.fragmenttext, 10);
        assertEquals(PopularTextFragment.class, shown(R.id.fragmenttext).getClass());
        // The popular list, ranked by view count, also starts at rank 20.
        assertEquals(ranked("textstatus", "view", true, 20).getString("textstatus"), text(texts, 0, R.id.dptext_txtStatus));

        // A smooth scroll reaches the last row.
        texts.smoothScrollToPosition(9);
        // A smooth scroll advances in steps posted to the looper, so many idles are needed for it
        // to finish.
        for (int i = 0; i < 100; i++)
            idle();
        assertTrue(((LinearLayoutManager) texts.getLayoutManager()).findLastVisibleItemPosition() >= 9);

        // Pulled while offline, the list empties and still scrolls.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Looked up again, since choosing popular replaced the fragment whose root was kept above.
        swipe = shown(R.id.fragmenttext).getView().findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // With no network the refresh empties the list; scrolling it must not fail, and no rows
        // stay laid out.
        texts.scrollBy(0, -100);
        idle();
        assertEquals(0, texts.getChildCount());
    }

    @Test
    public void tappedTextOpensAloneAndBackReturnsToTheList() throws Exception {
        open(2);
        RecyclerView texts = rows(R.id.fragmenttext, 10);
        String status = text(texts, 0, R.id.dptext_txtStatus);
        // Tapping a row replaces the list with SingleTextFragment, which shows that text in
        // txtSMS.
        texts.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(shown(R.id.fragmenttext) instanceof SingleTextFragment);
        assertEquals(status, ((TextView) act.findViewById(R.id.txtSMS)).getText().toString());

        // Back returns to the latest list, again starting with the same text.
        act.onBackPressed();
        idle();
        assertTrue(shown(R.id.fragmenttext) instanceof LatestTextFragment);
        assertEquals(status, text(rows(R.id.fragmenttext, 10), 0, R.id.dptext_txtStatus));
    }

    @Test
    public void goToPagePreselectsTheCurrentPageAlsoWhenPickedOffline() throws Exception {
        open(2);
        rows(R.id.fragmenttext, 10);
        View fab = shown(R.id.fragmenttext).getView().findViewById(R.id.fab);
        fab.performClick();
        AlertDialog pages = dialog();
        // The dialog checks the current page: the list opens at page 3, index 2.
        assertEquals(2, pages.getListView().getCheckedItemPosition());

        // Offline, picking page 5 (index 4) still records it as current, so reopening the dialog
        // checks index 4.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pages.getListView().performItemClick(null, 4, 4);
        idle();
        fab.performClick();
        assertEquals(4, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void pagingStopsAtTotalAndAFailedPageDropsItsLoadingRow() throws Exception {
        open(2);
        RecyclerView texts = rows(R.id.fragmenttext, 10);
        int total = data("textstatus").length();
        // Pages one scroll at a time; the list starts at item 21, so it can hold at most total -
        // 20 rows, hence the Math.min.
        for (int n = 20; n < total - 10; n += 10) {
            texts.scrollBy(0, 100000);
            rows(R.id.fragmenttext, Math.min(n, total - 20));
        }
        // A scroll past the last page must add neither items nor a loading row.
        texts.scrollBy(0, 100000);
        for (int i = 0; i < 10; i++)
            idle();
        assertEquals(total - 20, texts.getAdapter().getItemCount());

        // A page the server refuses (HTTP 400) ends in onError.
        open(2);
        texts = rows(R.id.fragmenttext, 10);
        Fragment list = shown(R.id.fragmenttext);
        // Points the fragment's private fixUrl at a request the server refuses, so the next page
        // load fails.
        ReflectionHelpers.setField(list, "fixUrl", "http://status-api.example/api/api.php?req=none&");
        // An array so the anonymous observer can change the count.
        int[] changes = {0};
        ((RecyclerView.Adapter<?>) ReflectionHelpers.getField(list, "statusAdapter")).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        texts.scrollBy(0, 100000);
        // After two adapter-wide changes the items still number 10, so the failed page added
        // nothing.
        until(() -> changes[0] == 2);
        assertEquals(10, items(list).size());
        texts.scrollBy(0, 100000);
        idle();
        // A second scroll must not leave an extra row: the layout manager still counts 10.
        assertEquals(10, texts.getLayoutManager().getItemCount());
    }
}
