package com.yx.corelib.common;

import android.content.Context;

import com.yx.corelib.util.NetworkUtils;

public class NetworkUtil {
    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
