// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served anywhere.
// Only the members the app calls. Ads never fill here: every load answers "No fill" on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Delivers a load's "No fill" answer on the main thread; the listener is read when it is delivered. */
final class NoFill {
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
