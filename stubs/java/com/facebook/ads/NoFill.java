// Helper of the Facebook Audience Network stand-in (com.facebook.ads); not a type of the real SDK:
// the stand-in's ad classes post every load's "No fill" answer on the main thread through it.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Delivers a load's "No fill" answer on the main thread; the listener is read when it is delivered. */
final class NoFill {
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
