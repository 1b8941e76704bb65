// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served anywhere.
// Only the members the app calls. Ads never fill here: every load answers onAdFailedToLoad(ERROR_CODE_NO_FILL = 3)
// on the main thread.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
