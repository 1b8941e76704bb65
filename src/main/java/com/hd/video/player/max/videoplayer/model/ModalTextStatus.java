/*
 * Holds one status item, every field as a String, including counts and the date-time. The getters
 * and setters do no checks, so any field may be null. Being Serializable lets it travel in an
 * Intent extra, as VideoViewActivity reads it from "array".
 */
package com.hd.video.player.max.videoplayer.model;

import java.io.Serializable;

/**
 * One status item of the status API (video, image or text), as JsonParse reads it.
 */
public class ModalTextStatus implements Serializable {
    private String id;
    private String name;
    /**
     * The tests find the saved copy as Status/DP Images/ plus this value, and the server's file as
     * files/ plus it.
     */
    private String imgurl;
    /**
     * Joined to SERVER_URL by VideoViewActivity when no downloaded copy exists, so it holds a path
     * relative to the server.
     */
    private String videourl;
    private String tag;
    private String textstatus;
    private String downloads;
    /**
     * The popular lists are ranked by this count, parsed as a long in the tests.
     */
    private String view;
    private String share;
    private String status;
    /**
     * The tests rank the latest items by comparing this as text, largest first.
     */
    private String datetime;
    private String s_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTextstatus() {
        return textstatus;
    }

    public void setTextstatus(String textstatus) {
        this.textstatus = textstatus;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getS_count() {
        return s_count;
    }

    public void setS_count(String s_count) {
        this.s_count = s_count;
    }
}
