/*
 * Stand-in for ThinDownloadManager's RetryPolicy (com.thin.downloadmanager, not served by Maven Central):
 * only what ManagerDW hands to a DownloadRequest; the stand-in reads its timeout.
 */
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getCurrentTimeout();
}
