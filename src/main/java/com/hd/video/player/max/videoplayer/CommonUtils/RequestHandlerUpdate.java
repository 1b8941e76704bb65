/*
 * Lazily created singleton that GETs a URL with one shared AsyncHttpClient and reports to a
 * RequestListenerUpdate. The UTF-8 body passes through Html.fromHtml, which resolves HTML entities
 * and strips tags, and the result is parsed as a JSON object. A body that does not parse and a
 * failed request both end in the listener's onFailure.
 */
package com.hd.video.player.max.videoplayer.CommonUtils;

import android.text.Html;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandlerUpdate
{
    private AsyncHttpClient client ;

    private static RequestHandlerUpdate instance=null;

    private RequestHandlerUpdate()
    {
        client = new AsyncHttpClient();
    }

    public static RequestHandlerUpdate getInstance()
    {
        if(instance==null)
            instance=new RequestHandlerUpdate();

        return instance;

    }

    public void makeRequest(String url, final RequestListenerUpdate listener)
    {
        // The timeout of 120000 ms is reapplied to the shared client on each call and affects all
        // of its requests.
        client.setTimeout(120000);

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {

                try
                {
                    // Example: {"t":"a &lt; b"} reaches JSONObject as {"t":"a < b"}. Text that
                    // does not start as a JSON object throws JSONException.
                    JSONObject jsonObject= new JSONObject(Html.fromHtml(new String(responseBody, "UTF-8")).toString());
                    // A parsed body reaches the listener through onSuccess, one that does not
                    // parse through onFailure.
                    listener.onSuccess(statusCode,headers,jsonObject);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.onFailure(statusCode,headers,e);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // The library calls this for transport errors, timeouts and non-2xx statuses; the
                // raw body is not passed on.
                listener.onFailure(statusCode,headers,error);
            }


        });


    }

}
