package com.yx.corelib.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** Holds the application Context for code that has none of its own. */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getCurrentContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Every click a settings screen handles is logged with its view id. */
    public static void handleClick(View v) {
        LogUtil.debug("click", String.valueOf(v.getId()));
    }
}
