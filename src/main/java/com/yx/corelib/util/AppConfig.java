package com.yx.corelib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yx.corelib.communication.vdi.VdiInfo;
import com.yx.corelib.jsonbean.UserInfo;

/** Global settings and runtime state of the app. */
public class AppConfig {
    public static final String KEY_MENU_PATH = "menu_path";
    public static final String KEY_CAPTION_ID = "caption_id";
    public static final String KEY_CURRENT_PATH = "current_path";
    /** The diagnosis path and title a screen is opened with, under whichever name its caller uses. */
    public static final String EXTRA_PATH = KEY_CURRENT_PATH;
    public static final String EXTRA_DIAGNOSIS_PATH = EXTRA_PATH;
    public static final String EXTRA_TITLE = KEY_MENU_PATH;
    public static final String EXTRA_CAPTION = EXTRA_TITLE;
    public static final String EXTRA_PARENT_TYPE = "parent_type";
    public static final String EXTRA_PATH_TYPE = "path_type";

    /** The logged-in (stored) user. */
    public static UserInfo currentUser;
    /** The vendor's web service; a setting, pointed at the server stand-in. */
    public static String SERVER_URL;
    /** Where ECU files are downloaded from (+ file id); a setting. */
    public static String ECU_DOWNLOAD_URL;
    /** The case-upload page of the web service; a setting. */
    public static String CASE_UPLOAD_URL;
    /** The product: decides services and screen variants (e.g. "D60-BAIC-Android"). */
    public static String clientType;
    public static String vin = "";
    public static String diagnosisNum;
    public static int vdiBindState;
    public static boolean vdiBound;
    /** True while a whole-vehicle scan reads a system's DTCs or data streams. */
    public static boolean isReadingData;
    /** Header, info and freeze-frame text of the record files DlgUtils writes. */
    public static String recordHeader;
    public static String recordInfo;
    public static String freezeInfo;
    /** The app's storage root. */
    public static String appRootPath;
    /** The connected VDI as last read (serial, chip, version); its boot loader decides the voltage formula. */
    public static VdiInfo vdiInfo = new VdiInfo();
    public static VdiInfo vdiBean = vdiInfo;
    public static String vdiSn;
    public static String vdiChip;
    public static String vdiVersion;
    /** 1 when the VDI's firmware must be updated. */
    public static int vdiStatus;
    public static int vdiConnectStatus;
    public static String deviceModel;
    public static String deviceNumber;
    public static boolean btConnecting;
    /** Activation state of the system being entered. */
    public static boolean activeRunning;
    public static boolean activeDone;
    public static boolean activeFinished;
    public static boolean vciInitialized;
    public static boolean skipActivaDlg;
    public static boolean logSaving;
    public static boolean diagLogEnabled;
    public static String currentSystemTitle;
    public static String lastSystemPath;
    public static String lastSystemDir;
    public static String lastSystemCaption;
    /** The VDI voltage the title bar shows. */
    public static String voltage;
    public static boolean diagnosisLogEnabled;
    public static boolean serviceRecvLogEnabled;
    public static boolean bluetoothRecvLogEnabled;
    public static boolean isDiagnosisLogOn;
    public static boolean isLandscape;
    public static boolean isChatEnabled;
    public static boolean isScreenRecording;
    public static boolean isRecordStopping;
    public static boolean isDataStreamRecording;
    public static boolean isPathsDisabled;
    /** Where the whole-vehicle scan report is uploaded; a setting. */
    public static String REPORT_UPLOAD_URL;
    /** The whole-vehicle scan: its state and the report's vehicle data. */
    public static boolean isActivating;
    public static boolean isActivated;
    public static boolean isAutoActive;
    public static boolean isEnterSystem;
    public static boolean isRecordLog;
    public static boolean isDiagnosing;
    public static String diagnosisInfo;
    public static String systemPath;
    public static String systemNumber;
    public static String vehicleModel = "";
    /** The plate number and purchase date the report is printed with. */
    public static String plateNumber = "";
    public static String buyDate = "";
    /** The screen title and the caption of the menu that read the VIN. */
    public static String currentTitle;
    public static String vinTitle;
    public static String activityKey;

    public static String getVersion() {
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getEnglishVersion() {
        return getVersion();
    }

    /** The folder that holds a diagnosis folder per vehicle. */
    public static String getRootPath() {
        return appRootPath + "/Diagnosis/";
    }

    /** The user manual and the app introduction (PDF). */
    public static String getManualDir() {
        return appRootPath + "/Manual/";
    }

    /** The common questions (HTML). */
    public static String getQuestionDir() {
        return appRootPath + "/Question/";
    }

    public static String getDiagnosisRoot() {
        return getRootPath();
    }

    public static String getDiagnosisDir() {
        return getRootPath();
    }

    /** The data the app ships (the report template under PrintReport/). */
    public static String getDataPath() {
        return appRootPath + "/Data/";
    }

    /** Where diagnosis reports are written. */
    public static String getReportPath() {
        return appRootPath + "/Report/";
    }

    public static String getScreenshotDir() {
        return appRootPath + "/Screenshot/";
    }
}
