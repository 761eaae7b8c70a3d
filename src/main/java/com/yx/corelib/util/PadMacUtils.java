/*
 * Returns the MAC address text exactly as DeviceInfoUtils.getMacAddress gives it for the Context.
 */
package com.yx.corelib.util;

import android.content.Context;

import com.yx.corelib.common.DeviceInfoUtils;

public class PadMacUtils {
    public static String getPadMac(Context context) {
        return DeviceInfoUtils.getMacAddress(context);
    }
}
