/*
 * Sends a request string as a UTF-8 "text/json" POST body to AppConfig.SERVER_URL, using a new
 * client with a ten-second timeout on each call. The first overload passes the library's JSON
 * handler straight through. The second reads the reply as text and sends it to an
 * HttpResponseHandler, which parses it into a bean and then gets onSuccess or onFailure.
 */
package com.yx.uilib.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.AppConfig;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class AsyncHttpUtils {

    public static void executeAsyncHttpClient(String param,
            JsonHttpResponseHandler respon) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);

        // If the charset is rejected, s stays null and the post still goes out with that null
        // entity.
        StringEntity s = null;
        try {
            s = new StringEntity(param, "UTF-8");
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        client.post(AppContextHolder.getContext(), AppConfig.SERVER_URL, s, "text/json",
                respon);
    }

    /** Turns the reply body into a bean, then reports success with it, or failure. */
    public static abstract class HttpResponseHandler<T> {
        public abstract T instanceData(String response);

        public abstract void onSuccess(T bean);

        public abstract void onFailure();
    }

    public static <T> void executeAsyncHttpClient(String param, final HttpResponseHandler<T> handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        client.post(AppContextHolder.getContext(), AppConfig.SERVER_URL,
                new StringEntity(param, "UTF-8"), "text/json", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        T bean;
                        // Any RuntimeException from parsing becomes onFailure and skips onSuccess;
                        // exceptions thrown inside handler.onSuccess are outside this try and are
                        // not turned into onFailure.
                        try {
                            bean = handler.instanceData(responseString);
                        } catch (RuntimeException e) {
                            handler.onFailure();
                            return;
                        }
                        handler.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Network errors and error status codes reach the caller as a bare
                        // onFailure, with no code or cause.
                        handler.onFailure();
                    }
                });
    }
}
