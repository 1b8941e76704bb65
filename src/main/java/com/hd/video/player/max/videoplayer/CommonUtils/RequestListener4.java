/*
 * Receives a successful response's status, headers and UTF-8 decoded body text.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import cz.msebera.android.httpclient.Header;

public interface RequestListener4
{
    void onSuccess(int statusCode, Header[] headers, String responseBody);
}
