package com.hd.video.player.max.videoplayer.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Callback for RequestHandlerUpdate, called only once the body has parsed as JSON.
 */
public interface RequestListenerUpdate
{
    void onSuccess( int statusCode, Header[] headers, JSONObject responseBody);
}
