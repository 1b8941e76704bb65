/*
 * Exercises the app's helper classes under Robolectric: three HTTP request handlers against
 * StatusServer, LocalActivity's permission, no-internet and progress dialogs, connectivity checks,
 * a theme lookup, SessionManager preferences and date formatting. Network tests start the server
 * and then pump the main looper with await until the expected replies arrive. Dialog tests inspect
 * ShadowDialog.getLatestDialog and read started intents from ShadowActivity.
 */
package com.hd.video.player.max.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.hd.video.player.max.videoplayer.Activity.Ideas.Constant;
import com.hd.video.player.max.videoplayer.Activity.Ideas.LocalActivity;
import com.hd.video.player.max.videoplayer.Activity.Ideas.Utils;
import com.hd.video.player.max.videoplayer.CommonUtils.Helper;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestHandlerNew;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestHandlerUpdate;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestHandlerUpdate4;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestListenerNew;
import com.hd.video.player.max.videoplayer.CommonUtils.RequestListenerUpdate;
import com.hd.video.player.max.videoplayer.CommonUtils.SessionManager;
import com.hd.video.player.max.videoplayer.CommonUtils.SpecialMethods;
import com.hd.video.player.max.videoplayer.CommonUtils.Utility;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StatusServer;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {
    /**
     * Asks for page 1 of text statuses; each reply is expected to carry "page" and a ten-item
     * "data" array.
     */
    private static final String API = "http://status-api.example/api/api.php?req=lateststatus&statustype=textstatus&page=1";
    /**
     * A URL whose body does not parse as JSON, used to make the JSON handler report a failure.
     */
    private static final String NOT_JSON = "http://server.example/dp_201.png";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (where loopj answers) until done, for at most 20 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of a 50 ms sleep give the cap; the loop stops early once done holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            // Sleeping gives the HTTP client's worker time to finish and post its reply to the
            // main looper.
            Thread.sleep(50);
        }
        // One more pass runs a reply posted after the last check.
        idle();
    }

    private static LocalActivity activity() {
        return Robolectric.buildActivity(LocalActivity.class).setup().get();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** What a JSON handler hands on: each parsed reply, and null for each failure. */
    private static class Replies implements RequestListenerNew, RequestListenerUpdate {
        /**
         * Arrival order is kept, and null marks each onFailure call.
         */
        final List<JSONObject> got = new ArrayList<>();

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
            got.add(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error) {
            got.add(null);
        }
    }

    @Test
    public void jsonHandlersHandOnParsedRepliesAndABodyThatIsNotJsonAsAFailure() throws Exception {
        StatusServer.start();
        Replies fromNew = new Replies();
        Replies fromUpdate = new Replies();
        // Both requests share one listener and their replies may arrive in either order, so the
        // checks below do not depend on position.
        RequestHandlerNew.getInstance().makeRequest(NOT_JSON, fromNew);
        RequestHandlerNew.getInstance().makeRequest(API, fromNew);
        RequestHandlerUpdate.getInstance().makeRequest(API, fromUpdate);
        await(() -> fromNew.got.size() == 2 && !fromUpdate.got.isEmpty());

        // remove(null) is true only if one failure was recorded, and it leaves just the parsed
        // reply.
        assertTrue(fromNew.got.remove(null));
        assertEquals(1, fromNew.got.size());
        assertEquals(1, fromUpdate.got.size());
        for (JSONObject json : new JSONObject[]{fromNew.got.get(0), fromUpdate.got.get(0)}) {
            assertEquals("1", json.getString("page"));
            assertEquals(10, json.getJSONArray("data").length());
            assertNotNull(json.getJSONArray("data").getJSONObject(0).getString("textstatus"));
        }
    }

    @Test
    public void rawTextHandlerHandsOnTheWholeReply() throws Exception {
        StatusServer.start();
        final String[] got = new String[1];
        RequestHandlerUpdate4.getInstance().makeRequest(API, (status, headers, body) -> got[0] = body);
        await(() -> got[0] != null);

        // Fetching the same URL directly gives the reference body; Scanner with the \A delimiter
        // reads the whole stream as one token.
        try (InputStream in = new URL(API).openStream()) {
            assertEquals(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), got[0]);
        }
    }

    @Test
    public void permissionFlowAsksTheSystemFirstThenShowsTheSettingsDialogOnceRefused() {
        LocalActivity a = activity();
        ShadowActivity sa = shadowOf(a);
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // A fresh Robolectric application holds neither storage permission.
        assertFalse(a.canReadWritePermission());

        // The first call asks the system for both permissions, write then read, with the given
        // request code.
        a.openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        assertArrayEquals(new String[]{WRITE, READ}, sa.getLastRequestedPermission().requestedPermissions);
        assertEquals(Constant.READ_WRITE_PERMISSION, sa.getLastRequestedPermission().requestCode);
        // Refused, but the system may still ask: it asks again for the refused one.
        pm.setShouldShowRequestPermissionRationale(WRITE, true);
        a.openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        assertArrayEquals(new String[]{WRITE}, sa.getLastRequestedPermission().requestedPermissions);
        pm.setShouldShowRequestPermissionRationale(WRITE, false);
        pm.setShouldShowRequestPermissionRationale(READ, true);
        a.openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        assertArrayEquals(new String[]{READ}, sa.getLastRequestedPermission().requestedPermissions);
        // No dialog is shown while the system can still ask.
        assertNull(ShadowDialog.getLatestDialog());

        // Refused for good: only the settings screen is left.
        pm.setShouldShowRequestPermissionRationale(READ, false);
        // With no rationale for either permission, the app's own dialog appears instead of a
        // system request.
        a.openReadWritePermissionDialog(Constant.READ_WRITE_PERMISSION);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.allow_permission_read_write, a.getString(R.string.AppName)), message(d));
        // The positive button opens this app's details page in system settings for a result,
        // keeping the same request code.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = sa.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.parse("package:" + a.getPackageName()), settings.intent.getData());
        assertEquals(Constant.READ_WRITE_PERMISSION, settings.requestCode);

        // Once both permissions are granted the check turns true.
        shadowOf(a.getApplication()).grantPermissions(WRITE, READ);
        assertTrue(a.canReadWritePermission());
    }

    @Test
    public void noInternetDialogReplacesTheOpenOneAndOpensSettingsOrFinishes() {
        LocalActivity a = activity();
        // A permission dialog is opened first to show that the no-internet dialog dismisses it.
        a.alert.showReadWritePermissionDialog(a);
        Dialog permission = ShadowDialog.getLatestDialog();
        a.alert.showNointernetSettingDialog(a, "No connection", "Please turn the network on");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(permission.isShowing());
        assertTrue(d.isShowing());
        assertEquals("Please turn the network on", message(d));

        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(Constant.REQ_CODE_SETTING, settings.requestCode);
        // The positive button opens system settings for a result and leaves the activity running;
        // the negative button, below, finishes it.
        assertFalse(a.isFinishing());

        a.alert.showNointernetSettingDialog(a, "No connection", "Please turn the network on");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressDialogsShowOneAtATimeAndTheUnfilledAdClosesTheWaitDialog() {
        // setProgress (MaterialProgressDialog) is IdeasTest's setProgressShowsAndClosesDialogInThemeColour.
        LocalActivity a = activity();
        // The static progressDialog field holds the current dialog, and the ad load replaces it
        // after dismissing the first.
        LocalActivity.progressDialog(a);
        ProgressDialog first = LocalActivity.progressDialog;
        a.LoadAdFbInterstitial();
        assertFalse(first.isShowing());
        assertTrue(LocalActivity.progressDialog.isShowing());
        idle(); // the ad answers "no fill"
        assertFalse(LocalActivity.progressDialog.isShowing());
    }

    @Test
    public void networkChecksFollowTheConnectionAndHelperSaysWhenItIsGone() {
        Context c = RuntimeEnvironment.getApplication();
        // Robolectric's default connectivity reports an active, connected network.
        assertTrue(Helper.getInstance().isNetworkAvailable(c));
        assertTrue(Utility.isInternetConnected(c));
        assertTrue(new SpecialMethods(c).isNetworkConnected());

        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network plus disconnected mobile and wifi entries cover checks that read
        // the active network as well as checks that query each type.
        cm.setActiveNetworkInfo(null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(Helper.getInstance().isNetworkAvailable(c));
        // Helper also shows a toast when no network is found.
        assertEquals("No Network Present", ShadowToast.getTextOfLatestToast());
        assertFalse(Utility.isInternetConnected(c));
        assertFalse(new SpecialMethods(c).isNetworkConnected());

        // Restoring only the wifi entry is enough for Utility, so it reads the per-type network
        // info.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utility.isInternetConnected(c));
    }

    @Test
    public void clickableBackgroundComesFromTheTheme() {
        LocalActivity a = activity();
        // Resolves a theme attribute to a drawable resource id; a non-zero id that loads shows the
        // lookup succeeded.
        int res = Utility.getClickableBGBorderLessIfGreaterThen21(a);
        assertNotEquals(0, res);
        assertNotNull(a.getDrawable(res));
    }

    @Test
    public void sessionManagerKeepsValuesAcrossInstancesUntilCleared() {
        Context c = RuntimeEnvironment.getApplication();
        SessionManager s = new SessionManager(c);
        // Values go to shared preferences, so a new instance on the same context sees them.
        s.setStringPreferences("name", "Love");
        SessionManager later = new SessionManager(c);
        assertEquals("Love", later.getStringPreferences("name", ""));
        assertEquals("none", later.getStringPreferences("other", "none"));
        assertTrue(later.has("name"));

        // Clearing through one instance empties what every other instance reads.
        later.clear();
        assertFalse(s.has("name"));
        assertEquals("", s.getStringPreferences("name", ""));
    }

    @Test
    public void formatReformatsDatesAndGivesEmptyForBadInput() {
        // Parses with the input pattern and prints with the output pattern; "yesterday" cannot be
        // parsed, so the result is empty.
        assertEquals("28/03/2018 12:43", Utils.format("2018-03-28 12:43:00", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm"));
        assertEquals("", Utils.format("yesterday", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
        // 200 days after the epoch falls in the same year in every time zone, so the result does
        // not depend on the zone.
        assertEquals("1970", Utils.format(200L * 24 * 3600 * 1000, "yyyy"));
        // "qqq" is not a usable pattern, and the result is again empty rather than an exception.
        assertEquals("", Utils.format(0L, "qqq"));
    }
}
