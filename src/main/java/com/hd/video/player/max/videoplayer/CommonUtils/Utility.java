/*
 * Static helpers: one resolves the theme's clickable-background drawable id for the running API
 * level, and the other reports whether a mobile or Wi-Fi network is connected or connecting.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.hd.video.player.max.videoplayer.R;

public class Utility {
    public static final String REMOTE_KEY_RELATED_BANNER_DESC = "desc";

    public static int getClickableBGBorderLessIfGreaterThen21(Context ctx){
        int resId;
        TypedArray typedArray;

        // From Lollipop (API 21) the borderless ripple attribute is read, and before it the
        // bounded one. getResourceId returns 0 when the theme does not define the attribute.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            typedArray= ctx.obtainStyledAttributes(new int [] { R.attr.selectableItemBackgroundBorderless });
            resId = typedArray.getResourceId(0, 0);
        }
        else {
            typedArray= ctx.obtainStyledAttributes(new int [] { R.attr.selectableItemBackground });
            resId = typedArray.getResourceId(0, 0);
        }

        // recycle must follow the read, because the TypedArray is pooled and unusable afterwards.
        typedArray.recycle();

        return resId;

    }

    public static boolean isInternetConnected(Context context) {
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo cellular = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Mobile is checked before Wi-Fi, and a connecting state counts as connected. Any
                // other network type, a null manager or an exception gives false.
                if ((cellular != null && cellular.isConnectedOrConnecting())) {
                    return true;
                } else if ((wifi != null && wifi.isConnectedOrConnecting())) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
        return false;
    }
}
