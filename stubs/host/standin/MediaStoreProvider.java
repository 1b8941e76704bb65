/*
 * Answers MediaStore video and thumbnail Uris from two SQLite tables, filling the video table from
 * the files it finds on disk.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for Android's MediaStore provider (a host part, not app code): a ContentProvider for
 * authority "media" that indexes the video files under Environment.getExternalStorageDirectory()
 * into SQLite and answers the app's queries, inserts and deletes on MediaStore.Video.Media and
 * MediaStore.Video.Thumbnails (external volume). Every query rescans first, so files put there
 * after install show up, rows of files gone are dropped, and a path keeps its _id while its file
 * stays. Tests and the start register it with install().
 */
public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA = 1, MEDIA_ID = 2, THUMBS = 3, THUMB_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/video/media", MEDIA);
        MATCHER.addURI("media", "external/video/media/#", MEDIA_ID);
        MATCHER.addURI("media", "external/video/thumbnails", THUMBS);
        MATCHER.addURI("media", "external/video/thumbnails/#", THUMB_ID);
    }

    private SQLiteDatabase db;

    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // The database is in memory and starts empty with each provider, unlike the device's media
        // store, which keeps its rows across process restarts.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " _display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4": case "m4v": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "avi": return "video/avi";
            case "mov": return "video/quicktime";
            case "ts": return "video/mp2ts";
            case "flv": return "video/x-flv";
            case "wmv": return "video/x-ms-wmv";
            default: return null;
        }
    }

    /** Adds rows for new video files, refreshes changed ones and drops rows of files gone. */
    private synchronized void rescan() {
        Set<String> found = new HashSet<>();
        walk(Environment.getExternalStorageDirectory(), found);
        Cursor c = db.query("video", new String[]{"_id", "_data"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                if (!found.contains(c.getString(1))) {
                    delete(ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0)), null, null);
                }
            }
        } finally {
            c.close();
        }
    }

    private void walk(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, found);
            } else if (mimeType(f.getName()) != null) {
                found.add(f.getAbsolutePath());
                index(f);
            }
        }
    }

    /** The row id of the file, inserting or refreshing its row. */
    private synchronized long index(File f) {
        String path = f.getAbsolutePath();
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("title", dot > 0 ? name.substring(0, dot) : name);
        v.put("_display_name", name);
        v.put("_size", f.length());
        v.put("date_modified", f.lastModified() / 1000);
        v.put("bucket_id", "" + f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("mime_type", mimeType(name));
        Cursor c = db.query("video", new String[]{"_id"}, "_data=?", new String[]{path}, null, null, null);
        try {
            if (c.moveToFirst()) {
                db.update("video", v, "_id=?", new String[]{"" + c.getLong(0)});
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        v.put("date_added", System.currentTimeMillis() / 1000);
        return db.insert("video", null, v);
    }

    private static String withId(String selection) {
        return selection == null || selection.isEmpty() ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /** The Uri's id as the first selection argument, for withId's "_id=?". */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = "" + ContentUris.parseId(uri);
        if (selectionArgs != null)
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
                // Querying here walks the disk each time; the device's media store does not scan
                // files on a query and depends on the media scanner.
                rescan();
                return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
            case MEDIA_ID:
                rescan();
                return db.query("video", projection, withId(selection), withId(uri, selectionArgs), null, null, sortOrder);
            case THUMBS:
                return db.query("thumbnails", projection, selection, selectionArgs, null, null, sortOrder);
            case THUMB_ID:
                return db.query("thumbnails", projection, withId(selection), withId(uri, selectionArgs), null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
                File f = new File(values.getAsString("_data"));
                if (!f.isFile()) return null;
                return ContentUris.withAppendedId(uri, index(f));
            case THUMBS:
                return ContentUris.withAppendedId(uri, db.insert("thumbnails", null, values));
            default:
                return null;
        }
    }

    /** Drops rows (a video's thumbnail rows with it); files are left to the caller, as the app deletes them itself. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case MEDIA_ID:
                selection = withId(selection);
                selectionArgs = withId(uri, selectionArgs);
                // fall through
            case MEDIA:
                db.delete("thumbnails", "video_id IN (SELECT _id FROM video" + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
                return db.delete("video", selection, selectionArgs);
            case THUMB_ID:
                return db.delete("thumbnails", withId(selection), withId(uri, selectionArgs));
            case THUMBS:
                return db.delete("thumbnails", selection, selectionArgs);
            default:
                return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are ignored and report 0 rows, unlike the device's media store, which writes the
        // given values to the matching rows and returns their count.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA: return "vnd.android.cursor.dir/video";
            case MEDIA_ID: return "vnd.android.cursor.item/video";
            default: return null;
        }
    }
}
