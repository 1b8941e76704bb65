package com.hd.video.player.max.videoplayer.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Callback for RequestHandlerNew, called only once the body has parsed as JSON.
 */
public interface RequestListenerNew
{
    void onSuccess( int statusCode, Header[] headers, JSONObject responseBody);

}
