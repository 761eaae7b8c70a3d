package com.yx.corelib.util;

import com.yx.corelib.communication.vdi.VdiInfo;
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
    /** Header, info and freeze-frame text of the record files DlgUtils writes. */
    /** True while a whole-vehicle scan reads a system's DTCs or data streams. */
    public static boolean isReadingData;
    public static String recordHeader;
    /** The app's storage root. */
    public static String appRootPath;
    /** The connected VDI; its boot loader decides the voltage formula. */
    public static VdiInfo vdiBean;
    /** The VDI voltage the title bar shows. */
    public static String voltage;
    public static boolean diagnosisLogEnabled;
    public static boolean serviceRecvLogEnabled;
    public static boolean bluetoothRecvLogEnabled;
    public static String recordInfo;
    public static String freezeInfo;
    public static boolean vdiBound;
}
