/*
 * Thin wrappers over android.util.Log. info, debug and error write at levels I, D and E, and
 * print, d and e forward to debug or error.
 */
package com.yx.corelib.util;

import android.util.Log;

/** Tag and message logging. */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before Log gets it.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
