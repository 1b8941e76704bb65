package com.hd.video.player.max.videoplayer.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Callback for RequestHandlerNew: onSuccess once the body has parsed as JSON, onFailure when the
 * request fails or its body does not parse.
 */
public interface RequestListenerNew
{
    void onSuccess( int statusCode, Header[] headers, JSONObject responseBody);

    void onFailure(int statusCode, Header[] headers, Throwable error);

}
