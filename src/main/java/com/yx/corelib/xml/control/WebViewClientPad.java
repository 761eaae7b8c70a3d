package com.yx.corelib.xml.control;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links inside the page's WebView and tells the handler (message 0) when a page has loaded. */
public class WebViewClientPad extends WebViewClient {
    private final Handler handler;

    public WebViewClientPad(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
