package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.StaticDataUtils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Folder;
import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the videos and their folders from the media store, and deletes videos from storage and
 * from the store.
 */
public class GetDatUtility {

    /**
     * The column order matches the indices 0 to 3 that fetchVideos reads.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
    private static final String ORDER = MediaStore.Video.Media.TITLE + " COLLATE NOCASE ASC";

    private Context context;

    public GetDatUtility(Context context) {
        this.context = context;
    }

    public List<Object> fetchAllVideos() {
        return fetchVideos(null, null);
    }

    /**
     * The videos directly in the folder at path (not those of its subfolders).
     */
    public List<Object> fetchVideosByFolder(String path) {
        // path must have no trailing separator, since it is compared below with File.getParent,
        // which returns none.
        List<Object> videos = fetchVideos(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path + "/%"});
        // LIKE only narrows (it ignores case and reads '_' as any letter); the parent decides.
        for (Iterator<Object> it = videos.iterator(); it.hasNext(); ) {
            if (!path.equals(new File(((Video) it.next()).getData()).getParent())) it.remove();
        }
        return videos;
    }

    /**
     * The folders that hold videos, by name, each with its video count and total size.
     */
    public List<Folder> fetchAllFolders() {
        // Keyed by full path, so two folders with the same name in different places stay separate.
        // Insertion order follows the videos' title order.
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Object item : fetchAllVideos()) {
            Video video = (Video) item;
            File parent = new File(video.getData()).getParentFile();
            Folder folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new Folder(parent.getName(), parent.getPath());
                folders.put(parent.getPath(), folder);
            }
            folder.addVideo(video.getSize());
        }
        List<Folder> list = new ArrayList<>(folders.values());
        // Collections.sort is stable, so folders with equal names keep their order from the map.
        Collections.sort(list, new Comparator<Folder>() {
            @Override
            public int compare(Folder a, Folder b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }

    private List<Object> fetchVideos(String selection, String[] selectionArgs) {
        List<Object> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selectionArgs, ORDER);
        // A null cursor yields an empty list.
        if (cursor == null) return videos;
        try {
            while (cursor.moveToNext()) {
                videos.add(new Video(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    /**
     * Deletes the videos of each folder (files and media store rows).
     */
    public void deleteFolders(List<String> folderPaths) {
        for (String path : folderPaths) {
            List<Long> ids = new ArrayList<>();
            for (Object video : fetchVideosByFolder(path)) {
                ids.add(((Video) video).get_ID());
            }
            // Only videos directly in the folder are deleted; those in subfolders are left.
            deleteVideos(ids);
        }
    }

    /**
     * Deletes each video's file and its media store row.
     */
    public void deleteVideos(List<Long> ids) {
        for (long id : ids) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            // The path is read before the row is deleted, since it cannot be read afterwards.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        new File(cursor.getString(0)).delete();
                    }
                } finally {
                    cursor.close();
                }
            }
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * The path of the media store's thumbnail of the video at videoUri, or null when it has none.
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri videoUri) {
        if (videoUri == null) return null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{"" + ContentUris.parseId(videoUri)}, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
