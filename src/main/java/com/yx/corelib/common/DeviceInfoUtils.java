package com.yx.corelib.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** Facts about this tablet, sent as PADINFO. */
public class DeviceInfoUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version");
    }

    /** Bluetooth LE (4.0) came with API 18. */
    public static String getBluetoothVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "4.0" : "3.0";
    }

    public static String getPadVersion() {
        return Build.DISPLAY;
    }

    public static String getPadUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
