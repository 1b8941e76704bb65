package com.hd.video.player.max.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.Activity.DashboardActivity;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import standin.MediaStoreProvider;
import standin.StatusServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: does the host's part (storage permissions, a few video files on external storage, the media store
 * and status server stand-ins, the device's decoder), launches the launcher and saves what it shows to
 * target/start-dashboard.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the app reaches storage with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set to mounted, so the app treats external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // The providers a device starts from the manifest: Picasso's, and the media store.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Installed before putVideo, which looks each file's Uri up in the media store.
        MediaStoreProvider.install();
        // Durations of 95 s, 42 s and 12 s, which toFormattedTime shows as "1:35", "0:42" and
        // "0:12".
        putVideo(app, new File(root, "Movies/Holiday.mp4"), 95000);
        putVideo(app, new File(root, "Movies/Birthday.mp4"), 42000);
        putVideo(app, new File(root, "DCIM/Camera/Clip.mp4"), 12000);
        // The device's decoder: a 640x360 picture, and "prepared" delivered on the main looper after prepare().
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shadow.getState() == ShadowMediaPlayer.State.PREPARED) shadow.invokePreparedListener();
            });
        });
        StatusServer.start();

        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // 50 rounds of idling plus 100 ms sleeps, about 5 s in all, let background loads post
        // their results before the screenshot.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View decor = dashboard.getWindow().getDecorView();
        // The decor must already be laid out, because createBitmap throws on a width or height of
        // 0.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // user.dir is the run's working directory.
        File out = new File(System.getProperty("user.dir"), "target/start-dashboard.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Dashboard shown; screenshot: " + out);
    }

    /** A small file standing for a video, and the media info the device's decoder would read from it. */
    private static void putVideo(Application app, File file, int durationMs) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Nothing decodes these bytes. Duration and media info come from what is registered
            // below.
            stream.write(new byte[4096]);
        }
        // The info is keyed by the file's content Uri, so only a player given that same Uri finds
        // it.
        DataSource source = DataSource.toDataSource(app, utility.getVideoContentUri(app, file));
        // Duration in milliseconds, with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }
}
