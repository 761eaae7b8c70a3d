package com.yx.corelib.util;

import android.util.Log;

/** Tag and message logging. */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
