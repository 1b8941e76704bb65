// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served anywhere.
// Only the members the app calls. Ads never fill here: every load answers "No fill" on the main thread.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
