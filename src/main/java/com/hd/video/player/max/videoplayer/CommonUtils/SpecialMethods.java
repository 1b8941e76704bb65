/*
 * Reports network availability: true when ConnectivityManager returns an active network of any
 * type, using the Context given at construction.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.content.Context;
import android.net.ConnectivityManager;

public class SpecialMethods
{
    Context context;

    public SpecialMethods(Context pcontext){
        context=pcontext;
    }
    public boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
}
