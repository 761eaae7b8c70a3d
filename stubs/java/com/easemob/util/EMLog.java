package com.easemob.util;

import android.util.Log;

/** Stand-in for the chat service's logger. */
public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
