/*
 * Drives the status-picture screens (StatusMain, StatusGrid and StatusWall) under Robolectric
 * against StatusServer, checking category routing, grid paging, the offline dialog, the
 * full-screen viewer's stepping, pinch and drag, download and delete, and the wallpaper and share
 * choosers. Each test builds the next activity from the Intent that click() pulls off the shadow,
 * so screens are chained by their real extras rather than built by hand. Pictures and downloads
 * finish off the main thread, so await() alternates idling the main looper with short sleeps until
 * a condition holds. setUp must run before any activity is built, because loading, saving and
 * scanning need the server, the storage permissions and mounted storage.
 */
package com.hd.video.player.max.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.Ideas.Constant;
import com.hd.video.player.max.videoplayer.Activity.Ideas.StatusGrid;
import com.hd.video.player.max.videoplayer.Activity.Ideas.StatusMain;
import com.hd.video.player.max.videoplayer.Activity.Ideas.StatusWall;
import com.hd.video.player.max.videoplayer.progressview.MaterialProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StatusServer;

@RunWith(RobolectricTestRunner.class)
public class IdeasTest {
    private static final int[] FRAMES = {R.id.frmImage01, R.id.frmImage02, R.id.frmImage03, R.id.frmImage04,
            R.id.frmImage05, R.id.frmImage06};
    /**
     * IMAGES and BARS run in cell order, cell 1 to cell 6, so shown() and loaded() read the grid
     * left to right in that order.
     */
    private static final int[] IMAGES = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05,
            R.id.image06};
    private static final int[] BARS = {R.id.progressBar01, R.id.progressBar02, R.id.progressBar03,
            R.id.progressBar04, R.id.progressBar05, R.id.progressBar06};

    /** The device's media scanner: it reports each scanned file back on its own thread. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                                       final MediaScannerConnection.OnScanCompletedListener l) {
            // Only the first path is reported, and the callback runs on a fresh thread instead of
            // the main looper, so a caller waiting on it must poll rather than just idle.
            final String path = paths[0];
            // Uri.fromFile builds a file Uri from the same path, which is what the wallpaper test
            // later compares with the chooser's data.
            new Thread(() -> l.onScanCompleted(path, Uri.fromFile(new File(path)))).start();
        }
    }

    @Before
    public void setUp() {
        // The server must be up before StatusGrid is built, since the grid starts fetching its
        // first page during setup.
        StatusServer.start();
        // Granting both storage permissions up front keeps the activities from stopping to ask for
        // them when they save a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With storage reported as mounted, Constant.storagePath can be written to by the download
        // and share paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the main looper first, so results that background threads posted during
        // the last sleep are handled before the condition is checked again.
        for (int i = 0; i < 700 && !done.getAsBoolean(); i++) { // at most about 21 s, for a slow machine
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        // A last idle handles anything posted during the final sleep; a timeout then fails with
        // the message instead of hanging the run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The Intent is removed from the shadow when it is read, so clicking the same frame twice
     * needs two calls; null comes back when the click started nothing.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** StatusMain -> the English entry -> its StatusGrid, first page shown. */
    private static StatusGrid grid() throws InterruptedException {
        StatusMain main = Robolectric.buildActivity(StatusMain.class).setup().get();
        // The grid is built from the Intent that the English entry actually started, so its
        // url_path extra comes from StatusMain.
        StatusGrid grid = Robolectric.buildActivity(StatusGrid.class, click(main, R.id.ll_english)).setup().get();
        await(() -> loaded(grid));
        return grid;
    }

    /**
     * This only checks that no cell's spinner is visible; a cell whose picture is missing from the
     * server also counts as loaded, so callers pair it with shown().
     */
    private static boolean loaded(Activity a) {
        for (int bar : BARS) {
            if (a.findViewById(bar).getVisibility() == View.VISIBLE) return false;
        }
        return true;
    }

    /** Which of the six frames show a picture (the server holds English 1..8 and 144). */
    private static String shown(Activity a) {
        StringBuilder s = new StringBuilder();
        // For example "xx----" means cells 1 and 2 hold a drawable and cells 3 to 6 are empty.
        for (int img : IMAGES) s.append(((ImageView) a.findViewById(img)).getDrawable() != null ? 'x' : '-');
        return s.toString();
    }

    private static int number(Intent wall) {
        assertEquals(StatusWall.class.getName(), wall.getComponent().getClassName());
        // A missing extra reads as -1, which fails any comparison with a real picture number.
        return wall.getIntExtra("imgposition", -1);
    }

    /** Opens StatusWall from the tapped grid frame and waits for its picture. */
    private static StatusWall wall(Intent intent) throws InterruptedException {
        StatusWall wall = Robolectric.buildActivity(StatusWall.class, intent).setup().get();
        // The wall's spinner switching to GONE marks the end of a load, whether or not the load
        // succeeded.
        await(() -> wall.findViewById(R.id.progress).getVisibility() == View.GONE);
        return wall;
    }

    /** English picture N is 48 wide and 20 + 2N high (144: 48 high): the height shown at width 48. */
    private static int height(Activity wall) {
        Drawable d = ((ImageView) wall.findViewById(R.id.imgFullPhoto)).getDrawable();
        // Scaling to width 48 turns picture N into 20 + 2N: picture 3 gives 26, 4 gives 28 and 2
        // gives 24. With no drawable the result is -1, so an await on a height keeps polling.
        return d == null ? -1 : Math.round(48f * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }

    private static File saved(String name) {
        // The first file in storagePath/fashionhub whose name ends with the suffix; null when the
        // folder is absent or nothing matches.
        File[] files = new File(Constant.storagePath, "fashionhub").listFiles((dir, n) -> n.endsWith(name));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static byte[] served(int n) throws Exception {
        // The exact bytes the server sends for English picture n, so a saved copy can be compared
        // byte for byte.
        return Files.readAllBytes(new File(StatusServer.dataDir(), "idea/English/1 (" + n + ").jpg").toPath());
    }

    @Test
    public void categoriesOpenTheirFolders() throws Exception {
        StatusMain main = Robolectric.buildActivity(StatusMain.class).setup().get();
        int[] ids = {R.id.ll_english, R.id.ll_hindi, R.id.ll_gujrati, R.id.ll_love, R.id.ll_hug, R.id.ll_gu_romance,
                R.id.ll_importent_thing};
        String[] words = {"English", "Hindi", "Gujarati", "Love", "Hug", "Gujarati Romance", "Important Things"};
        // Folder names do not always follow the labels: Gujarati opens "whatsup" and Important
        // Things opens "importent_things".
        String[] folders = {"English", "Hindi", "whatsup", "love", "hug", "gujrati_romance", "importent_things"};
        for (int i = 0; i < ids.length; i++) {
            LinearLayout entry = main.findViewById(ids[i]);
            // Each entry's label is the first child of its LinearLayout.
            assertEquals(words[i], ((TextView) entry.getChildAt(0)).getText().toString());
            Intent intent = click(main, ids[i]);
            assertEquals(StatusGrid.class.getName(), intent.getComponent().getClassName());
            assertEquals(folders[i], intent.getStringExtra("url_path"));
        }
    }

    @Test
    public void gridPagesSixAtATimeAndWrapsAtBothEnds() throws Exception {
        StatusGrid grid = grid();
        assertEquals("xxxxxx", shown(grid));
        assertEquals(1, number(click(grid, R.id.frmImage01)));
        // A second click is needed because the first one consumed the Intent. The extra carries
        // only the URL prefix, ending at the open parenthesis; the picture number travels
        // separately as imgposition.
        assertEquals("http://status-images.example/idea/English/1%20(",
                click(grid, R.id.frmImage01).getStringExtra("imgurl_name"));
        click(grid, R.id.frm_next);
        // Page two covers 7 to 12, and only 7 and 8 exist on the server, hence "xx----".
        await(() -> loaded(grid) && shown(grid).equals("xx----"));
        assertEquals(7, number(click(grid, R.id.frmImage01)));
        click(grid, R.id.frm_previous);
        await(() -> loaded(grid) && shown(grid).equals("xxxxxx"));
        // Before the first page comes the last, 139..144 (the server holds 144 alone of them).
        click(grid, R.id.frm_previous);
        await(() -> loaded(grid) && shown(grid).equals("-----x"));
        // Cell numbers count from the page start even when that picture is missing: cell 1 is 139
        // and cell 6 is 144.
        assertEquals(139, number(click(grid, R.id.frmImage01)));
        assertEquals(144, number(click(grid, R.id.frmImage06)));
        // After the last page comes the first again.
        click(grid, R.id.frm_next);
        await(() -> loaded(grid) && shown(grid).equals("xxxxxx"));
        assertEquals(1, number(click(grid, R.id.frmImage01)));
    }

    @Test
    public void gridOfflineShowsNoInternetDialog() {
        StatusMain main = Robolectric.buildActivity(StatusMain.class).setup().get();
        Intent intent = click(main, R.id.ll_hindi);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are cleared before the grid is built, so its connectivity check
        // during setup finds no network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        StatusGrid grid = Robolectric.buildActivity(StatusGrid.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.connection_not_available),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, grid.findViewById(R.id.adView).getVisibility());
        // No picture is fetched offline, so every cell stays empty.
        assertEquals("------", shown(grid));
    }

    @Test
    public void tappedImageOpensWallThatStepsAndZooms() throws Exception {
        // Cell 3 of the first page is picture 3, which is 26 high at width 48; next goes to 4
        // (28), and two steps back land on 2 (24).
        StatusWall wall = wall(click(grid(), R.id.frmImage03));
        assertEquals(26, height(wall));
        click(wall, R.id.img_next);
        await(() -> height(wall) == 28);
        click(wall, R.id.img_previous);
        click(wall, R.id.img_previous);
        await(() -> height(wall) == 24);

        ImageView photo = wall.findViewById(R.id.imgFullPhoto);
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        touch(photo, MotionEvent.ACTION_DOWN, x - 20, y);
        // The matrix before the pinch is the baseline that the zoom is measured against.
        float[] fit = values(photo);
        // A second pointer goes down at index 1, 40 pixels from the first.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
        // Both fingers move outward and the gap grows from 40 to 80, so the expected scale change
        // is exactly twofold.
        touch(photo, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 40, y, x + 40, y);
        touch(photo, MotionEvent.ACTION_UP, x - 40, y);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        float[] zoomed = values(photo);
        assertEquals(2 * fit[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01f);
        // A one-finger drag of 30 by 10 should shift the translation by the same amounts and leave
        // the scale unchanged.
        touch(photo, MotionEvent.ACTION_DOWN, x, y);
        touch(photo, MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(photo, MotionEvent.ACTION_UP, x + 30, y + 10);
        float[] dragged = values(photo);
        assertEquals(zoomed[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 10, dragged[Matrix.MTRANS_Y], 0.01f);

        // The next picture shows fitted into the view, not through the zoom of the one before it.
        click(wall, R.id.img_next);
        await(() -> height(wall) == 26);
        Drawable next = photo.getDrawable();
        Matrix fitted = new Matrix();
        // The expected matrix fits the new drawable's intrinsic bounds into the view with CENTER,
        // so any zoom or drag left from the previous picture must have been reset.
        fitted.setRectToRect(new RectF(0, 0, next.getIntrinsicWidth(), next.getIntrinsicHeight()), new RectF(0, 0, photo.getWidth(), photo.getHeight()), Matrix.ScaleToFit.CENTER);
        float[] expected = new float[9];
        fitted.getValues(expected);
        assertArrayEquals(expected, values(photo), 0.01f);
    }

    private static float[] values(ImageView v) {
        float[] m = new float[9];
        // The nine values come in the order Matrix.getValues uses, so the MSCALE_X and MTRANS_X
        // constants index them.
        v.getImageMatrix().getValues(m);
        return m;
    }

    /**
     * Coordinates come in x,y pairs, one pair per pointer, and pointer ids run from 0 in argument
     * order.
     */
    private static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; meta state, buttons, device, edge flags, source
        // and flags are all 0, and the precisions are 1.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void downloadSavesUnderPicturesFashionhubAndDeleteRemovesIt() throws Exception {
        StatusWall wall = wall(click(grid(), R.id.frmImage05));
        // The save folder sits under the public Pictures directory, so saved() looks in
        // Pictures/fashionhub.
        assertTrue(Constant.storagePath.endsWith("/" + Environment.DIRECTORY_PICTURES));
        click(wall, R.id.frmDownload);
        await(() -> wall.getString(R.string.Downloaded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        File file = saved("_05.jpg");
        // The name is fashionhub_, fourteen digits, then the picture number padded to two digits,
        // as in _05.jpg.
        assertTrue(file.getName().matches("fashionhub_\\d{14}_05\\.jpg"));
        assertArrayEquals(served(5), Files.readAllBytes(file.toPath()));
        // After a successful save the download button hides; the delete button takes its place
        // until the file is removed.
        assertEquals(View.GONE, wall.findViewById(R.id.frmDownload).getVisibility());
        click(wall, R.id.frmdelete);
        assertFalse(file.exists());
        assertEquals(wall.getString(R.string.Deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.frmdelete).getVisibility());

        // Picture 9 is not on the server: its download fails and says so, offering no delete.
        StatusGrid grid = grid();
        click(grid, R.id.frm_next);
        // Cell 3 of page two is picture 9, which the server does not hold.
        StatusWall missing = wall(click(grid, R.id.frmImage03));
        click(missing, R.id.frmDownload);
        // The download spinner progress00 going away marks the end of the failed attempt.
        await(() -> missing.findViewById(R.id.progress00).getVisibility() == View.GONE);
        assertEquals(missing.getString(R.string.Fail_to_load_image), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, missing.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(null, saved("_09.jpg"));
    }

    @Test
    @Config(shadows = Scanner.class)
    public void wallpaperAndShareHandSavedImageToChooser() throws Exception {
        StatusWall wall = wall(click(grid(), R.id.frmImage02));
        // performClick is called directly instead of click(), because the chooser starts only
        // after the scan callback arrives from another thread; await peeks without consuming the
        // Intent.
        wall.findViewById(R.id.frmSetAsWallpaper).performClick();
        await(() -> shadowOf(wall).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", attach.getAction());
        assertEquals("image/*", attach.getType());
        File file = saved("_02.jpg");
        assertEquals(Uri.fromFile(file), attach.getData());
        assertArrayEquals(served(2), Files.readAllBytes(file.toPath()));

        // Deleting the saved copy first means sharing must write the picture again; finding a
        // fresh file with the served bytes proves it did.
        file.delete();
        wall.findViewById(R.id.action_bar_icon_downloand).performClick();
        await(() -> shadowOf(wall).peekNextStartedActivity() != null);
        chooser = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        file = saved("_02.jpg");
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(served(2), Files.readAllBytes(file.toPath()));
        // The share text starts with the share_text string followed by a colon and a newline.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(wall.getString(R.string.share_text) + ":\n"));
    }

    @Test
    public void setProgressShowsAndClosesDialogInThemeColour() {
        StatusMain main = Robolectric.buildActivity(StatusMain.class).setup().get();
        main.setProgress(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialProgressDialog);
        assertTrue(dialog.isShowing());
        // The dialog's content view holds the ProgressBar as its first child.
        ProgressBar bar = (ProgressBar) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, bar.getIndeterminateTintList().getDefaultColor());
        main.setProgress(false);
        assertFalse(dialog.isShowing());
        // The same dialog object shows again, so setProgress keeps reusing one
        // MaterialProgressDialog instead of building a new one.
        main.setProgress(true);
        assertTrue(dialog.isShowing());
    }
}
