package com.yx.corelib.util;

import com.yx.corelib.jsonbean.UserInfo;

/** Global settings and runtime state of the app. */
public class AppConfig {
    public static UserInfo currentUser;
    /** The vendor's web service; a setting, pointed at the server stand-in. */
    public static String SERVER_URL;
    public static String clientType;
    public static String vin;
    public static String diagnosisNum;
    public static int vdiBindState;
    public static boolean vdiBound;
}
