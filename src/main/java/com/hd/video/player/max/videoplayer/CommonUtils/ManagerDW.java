/*
 * Queues video downloads with ThinDownloadManager into the "Status/VidStatus" folder of external
 * storage. Each download gets a progress notification and then a completion notification that
 * opens VideoViewActivity with the item. getInstance creates the static download manager and retry
 * policy on first use, so it must run before callDownload. Progress and completion are also
 * forwarded to one static listener a screen can register. The item id, parsed as an integer,
 * serves as the notification id, so the completion notice replaces the progress one.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.hd.video.player.max.videoplayer.Activity.VideoViewActivity;
import com.hd.video.player.max.videoplayer.R;
import com.hd.video.player.max.videoplayer.model.ModalTextStatus;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

public class ManagerDW {

    /**
     * Created once in getInstance with a thread pool of 10 and shared by every request.
     */
    public static ThinDownloadManager downloadManager;
    private static volatile ManagerDW Instance=null;;
    public int downloadId1;
    public static RetryPolicy retryPolicy;
    /**
     * One listener for all downloads; setting another replaces it, and null stops forwarding.
     */
    public static DownloadStatusIndication downloadStatusIndicationInterface;

    public static ManagerDW getInstance() {
        ManagerDW localInstance = Instance;
        if (localInstance == null) {
            synchronized (ManagerDW.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ManagerDW();
                    downloadManager = new ThinDownloadManager(10);
                    retryPolicy = new DefaultRetryPolicy();
                }
            }

        }
        return localInstance;
    }

    public static void setDownloadStatusIndicationInterface(DownloadStatusIndication downloadStatusIndicationInterface) {
        ManagerDW.downloadStatusIndicationInterface = downloadStatusIndicationInterface;
    }

    public void callDownload(Context context, final String id, String videoUrl, String fileName, ModalTextStatus status) {

        // Makes Status and Status/VidStatus first, because the request's destination is inside
        // that folder.
        ImageStorage.createDir();
        DownloadFile downloadFile = new DownloadFile();
        int downloadID = downloadManager.add(downloadFile.DownloadFile(context, id, videoUrl, fileName, status));
        // The id returned by add is saved under the item id in SessionManager's int preferences;
        // that is the id cancleSpecifiedFile expects.
        new SessionManager(context).setIntPreferences(id, downloadID);

    }

    public class DownloadFile {
        public DownloadRequest DownloadFile(final Context context, final String id, String videoUrl, final String fileName, final ModalTextStatus status) {

            final NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            // This builder is reused by every onProgress call for the request, so only its
            // progress value changes between updates.
            mBuilder.setContentTitle(fileName).setContentText("Download in progress").setSmallIcon(R.drawable.image_roteate);
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Status/VidStatus/");
            Uri downloadUri = Uri.parse(videoUrl);
            // The download is saved under fileName in dir.
            Uri destinationUri = Uri.parse(dir + "/" + fileName);
            final DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setDestinationURI(destinationUri)
                    .setPriority(DownloadRequest.Priority.LOW)
                    .setRetryPolicy(retryPolicy)
                    .setDownloadContext("Download1" + id)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int downloadId) {

                            if (downloadStatusIndicationInterface != null) {
                                // The item id is passed as both arguments, so listeners never see
                                // the manager's download id.
                                downloadStatusIndicationInterface.onDownloadComplete(id, id);
                            }
                            long currentTime = System.currentTimeMillis();
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            // A unique action and data per completion make each PendingIntent
                            // distinct, so FLAG_UPDATE_CURRENT does not replace the extras of an
                            // earlier completion's intent.
                            intent.setAction("myString" + currentTime);
                            intent.setData(Uri.parse("mystring" + currentTime));
                            intent.putExtra("array", status);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Integer.parseInt throws for a non-numeric item id; the progress
                            // notice is removed before the completion notice is posted under the
                            // same id.
                            mNotifyManager.cancel(Integer.parseInt(status.getId()));
                            PendingIntent pIntent = PendingIntent.getActivity(context,
                                    (int) currentTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                            // setProgress(0, 0, false) removes the bar, and auto-cancel dismisses
                            // the notice when tapped.
                            builder.setContentTitle("" + fileName).setContentText("Download complete").setSmallIcon(R.drawable.ic_notication).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setContentIntent(pIntent).setProgress(0, 0, false).setAutoCancel(true);
                            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.notify(Integer.parseInt(status.getId()), builder.build());

                        }

                        @Override
                        public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
                            // On failure the progress notice is only removed; the registered
                            // listener gets no event.
                            mNotifyManager.cancel(Integer.parseInt(status.getId()));
                        }

                        @Override
                        public void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress) {

                            if (downloadStatusIndicationInterface != null) {
                                downloadStatusIndicationInterface.onDownloadUpdate(id, id, progress);
                            }
                            // The bar's maximum is 100, so the library's progress value is shown
                            // as a percentage.
                            mBuilder.setProgress(100, progress, false);
                            mNotifyManager.notify(Integer.parseInt(status.getId()), mBuilder.build());

                        }
                    });

            return downloadRequest;
        }


    }


    /**
     * Cancels every queued and running request in the shared manager.
     */
    void cancelAllDownloadProcess() {
        if (downloadManager != null) {
            downloadManager.cancelAll();
        }
    }

    public void cancleSpecifiedFile(int downloadId) {
        if (downloadManager != null) {
            downloadManager.cancel(downloadId);
        }
    }
    /**
     * Both methods receive the item id for id and downloadId alike.
     */
    public interface DownloadStatusIndication {
        void onDownloadUpdate(String id, String downloadId, int progress);

        void onDownloadComplete(String id, String downloadId);
    }

}
