package com.yx.corelib.util;

import android.content.Context;
import android.content.res.Resources;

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
}
