package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData;

import com.hd.video.player.max.videoplayer.Activity.VideoPlayer.VideoDetail.utility;

/**
 * A video of the media store: its row id, title, file path and size in bytes.
 */
public class Video {

    private long _ID;
    private String title;
    private String data;
    private long size;

    /**
     * _ID is the media store row id that deleteVideos builds its URI from; data is the file path,
     * whose parent names the folder.
     */
    public Video(long _ID, String title, String data, long size) {
        this._ID = _ID;
        this.title = title;
        this.data = data;
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    /**
     * The size as display text, computed from the byte count on each call.
     */
    public String getSizeReadable() {
        return utility.humanReadableByteCount(size, false);
    }
}
