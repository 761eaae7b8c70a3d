package com.yx.corelib.util;

/** Debounce: true when the same view is tapped again within half a second. */
public class ClickUtil {
    private static final long INTERVAL = 500;
    private static int lastId;
    private static long lastTime;

    public static synchronized boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastId && now - lastTime < INTERVAL;
        lastId = viewId;
        lastTime = now;
        return fast;
    }
}
