/*
 * Lazily created singleton with a connectivity check that shows a toast when offline, plus a
 * short-toast helper and a logging method that does nothing.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Helper {
    private static volatile Helper Instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the second read inside the lock stops two threads from each creating one.
     */
    public static Helper getInstance() {
        Helper localInstance = Instance;
        if (localInstance == null) {
            synchronized (Helper.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new Helper();
                }
            }


        }
        return localInstance;
    }

    /**
     * check for network present or not
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline, and the toast is shown here, so callers only need
        // the returned flag.
        Boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isConnected)
            customeToast(context, "No Network Present");
        return isConnected;

    }
    /**
     * show Toast method
     */
    public void customeToast(Context context, String message) {
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    public void customeLog(String key, String message) {
    }
}
