package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * Helpers shared by the video list and the player: the media store Uri of a file, and the texts
 * for times and sizes.
 */
public class utility {

    /**
     * The content Uri of the file's row in the media store; null when the store does not list it.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        // The match is on the exact text of the absolute path in the DATA column. The same file
        // under a path written another way finds no row.
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // The row id is appended as a path segment, for example id 42 gives
                // EXTERNAL_CONTENT_URI + "/42".
                return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            // This also runs on the early return above.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String toFormattedTime(int time) {
        // Leftover milliseconds are dropped. For example, 3,725,000 gives "1:02:05" and 65,000
        // gives "1:05".
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Bytes as text: si counts in powers of 1000 (kB, MB), otherwise in powers of 1024 (KiB, MiB).
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit the count shows in whole bytes with no decimal, for example 999 gives
        // "999 B".
        if (bytes < unit) return bytes + " B";
        double value = bytes;
        int exp = 0;
        // Divides on while the value would still show as a whole unit or more after rounding, so
        // 999,999 bytes read "1.0 MB", not "1000.0 kB".
        while (exp < 6 && Math.round(value * 10) >= unit * 10L) {
            value /= unit;
            exp++;
        }
        // exp is at least 1 here because bytes >= unit, and at most 6. For example, 1536 with si
        // false gives "1.5 KiB".
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, pre);
    }

    /**
     * A time in milliseconds, given as text, as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String parseTimeFromMilliseconds(String milliseconds) {
        // Throws NumberFormatException for text that is not a whole number. Unlike
        // toFormattedTime, the first field is padded: 3,725,000 gives "01:02:05" and 65,000 gives
        // "01:05".
        long totalSeconds = Long.parseLong(milliseconds) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
