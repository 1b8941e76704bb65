/*
 * Lazily created singleton that GETs a URL with its own AsyncHttpClient and passes the body to
 * RequestListener4 as a UTF-8 string, with no HTML decoding or JSON parsing. Callers are called
 * back only on success, since RequestListener4 declares no failure method.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class RequestHandlerUpdate4
{
    private AsyncHttpClient client;
    private static RequestHandlerUpdate4 instance=null;

    /**
     * Protected rather than private, so code in this package and subclasses can create instances
     * besides the shared one from getInstance.
     */
    protected RequestHandlerUpdate4()
    {
        client = new AsyncHttpClient();
    }

    public static RequestHandlerUpdate4 getInstance()
    {
        if(instance==null)
            instance=new RequestHandlerUpdate4();
        return instance;
    }

    public void makeRequest(String url, final RequestListener4 listener)
    {

        // No timeout is set here, so the client's default applies.
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart()
            {}

            @Override
            public void onRetry(int retryNo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {

                try
                {
                    listener.onSuccess(statusCode, headers, new String(responseBody, "UTF-8"));
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {

            }

        });

    }

}
