/*
 * Forwards to ClickUtil.isFastClick, so both share one last-tap id, time and half-second window.
 */
package com.yx.corelib.util;

public class FastClickUtils {
    public static boolean isFastClick(int viewId) {
        return ClickUtil.isFastClick(viewId);
    }
}
