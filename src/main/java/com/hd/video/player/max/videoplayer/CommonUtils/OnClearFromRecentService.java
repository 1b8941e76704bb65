/*
 * Started service that cannot be bound and is not restarted after being killed. When the app's
 * task is removed from recents, it stops itself, calls ManagerDW's cancelAllDownloadProcess and,
 * 200 ms later, clears this app's notifications; onDestroy clears them as well.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class OnClearFromRecentService extends Service {



    @Override
    public void onDestroy() {
        super.onDestroy();


        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //Kill all notifications
        mNotificationManager.cancelAll();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }





    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    /**
     * The order is stop, cancel downloads, then post the delayed clear to a Handler on the calling
     * thread's looper.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        stopSelf();

        ManagerDW.getInstance().cancelAllDownloadProcess();
        new Handler().postDelayed(new ClearFromRecentRunnable(), 200);

    }

    class ClearFromRecentRunnable implements Runnable {

        public void run() {
            Log.e("ClearFromRecentService", "END");
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //Kill all notifications
            mNotificationManager.cancelAll();
        }
    }
}
