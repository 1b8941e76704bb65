// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served anywhere.
// Only the members the app calls. Ads never fill here: every load answers "No fill" on the main thread.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
