/*
 * Stand-in for ThinDownloadManager's DownloadRequest (com.thin.downloadmanager, not served by Maven
 * Central): the builder members ManagerDW calls; ThinDownloadManager reads them.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destinationUri;
    Priority priority = Priority.NORMAL;
    RetryPolicy retryPolicy = new DefaultRetryPolicy();
    Object downloadContext;
    DownloadStatusListener listener;
    int id;
    volatile boolean cancelled;

    /**
     * This stub accepts any Uri, null included, unlike ThinDownloadManager, which throws for a
     * null Uri or one whose scheme is not http or https.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDownloadContext(Object downloadContext) {
        this.downloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
