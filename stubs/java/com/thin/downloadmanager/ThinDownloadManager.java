/*
 * Stand-in for ThinDownloadManager (com.thin.downloadmanager, not served by Maven Central): downloads
 * each request over HTTP (HttpURLConnection) on a worker thread into its destination path (parent
 * folders made), and reports progress, completion and failure on the main thread. cancel/cancelAll
 * stop the transfer, delete the file and silence the request's callbacks not yet delivered.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public ThinDownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread t = new Thread(r, "ThinDownloadManager");
            t.setDaemon(true);
            return t;
        });
    }

    /** Queues the request and returns its download id. */
    public int add(final DownloadRequest request) {
        request.id = nextId.getAndIncrement();
        running.put(request.id, request);
        executor.execute(() -> download(request));
        return request.id;
    }

    public int cancel(int downloadId) {
        DownloadRequest request = running.remove(downloadId);
        if (request == null)
            return 0;
        request.cancelled = true;
        new File(request.destinationUri.getPath()).delete();
        return 1;
    }

    public void cancelAll() {
        for (Integer id : running.keySet())
            cancel(id);
    }

    private void download(final DownloadRequest r) {
        File dest = new File(r.destinationUri.getPath());
        HttpURLConnection conn = null;
        if (r.cancelled)
            return;
        try {
            conn = (HttpURLConnection) new URL(r.uri.toString()).openConnection();
            conn.setConnectTimeout(r.retryPolicy.getCurrentTimeout());
            conn.setReadTimeout(r.retryPolicy.getCurrentTimeout());
            final int code = conn.getResponseCode();
            if (code / 100 != 2) {
                // The HTTP status itself is the error code here; the real manager passes its own
                // error constants.
                fail(r, code, "HTTP " + code);
                return;
            }
            final long total = conn.getContentLengthLong();
            File parent = dest.getParentFile();
            if (parent != null)
                parent.mkdirs();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[512];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (r.cancelled) {
                        out.close();
                        dest.delete();
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long soFar = done;
                        post(r, () -> r.listener.onProgress(r.id, total, soFar, progress));
                    }
                }
            }
            // The request counts as running until its completion is delivered: a cancel before
            // that deletes the file and nothing is reported.
            mainHandler.post(() -> {
                if (r.cancelled) {
                    dest.delete();
                    return;
                }
                running.remove(r.id);
                if (r.listener != null)
                    r.listener.onDownloadComplete(r.id);
            });
        } catch (Exception e) {
            dest.delete();
            fail(r, -1, String.valueOf(e));
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private void fail(final DownloadRequest r, final int code, final String message) {
        running.remove(r.id);
        post(r, () -> r.listener.onDownloadFailed(r.id, code, message));
    }

    /** Runs a callback on the main thread unless the request was cancelled meanwhile. */
    private void post(final DownloadRequest r, final Runnable callback) {
        mainHandler.post(() -> {
            if (!r.cancelled && r.listener != null)
                callback.run();
        });
    }
}
