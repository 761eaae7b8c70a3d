package com.yx.uilib.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.yx.corelib.common.AppContextHolder;
import com.yx.corelib.common.AppConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class AsyncHttpUtils {

    public static void executeAsyncHttpClient(String param,
            JsonHttpResponseHandler respon) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is in milliseconds, so 10 * 1000 is ten seconds. Each call builds its own
        // client, so this setting affects only this request.
        client.setTimeout(10 * 1000);

        StringEntity s = null;
        try {
            s = new StringEntity(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(AppContextHolder.getContext(), AppConfig.SERVER_URL, s, "text/json",
                respon);
    }
}
