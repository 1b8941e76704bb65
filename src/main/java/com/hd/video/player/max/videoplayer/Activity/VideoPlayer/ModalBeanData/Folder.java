package com.hd.video.player.max.videoplayer.Activity.VideoPlayer.ModalBeanData;

/**
 * A folder that holds videos: its name, full path, how many videos it holds and their total size
 * in bytes.
 */
public class Folder {

    private String name;
    private String path;
    private int totalVideos;
    private long totalSize;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Called once per video. Example: sizes 100 and 250 give 2 videos and 350 bytes.
     */
    public void addVideo(long size) {
        totalVideos++;
        totalSize += size;
    }
}
