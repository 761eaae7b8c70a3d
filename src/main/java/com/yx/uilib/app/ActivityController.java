/*
 * Every public method delegates to start with a fixed class name, filling in the caller's intent
 * rather than building a new one. The report and self-diagnosis methods open the same screen.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The screen starter: each method opens the screen its name gives, with the caller's extras. The
 * screens are named, not linked, so the library's classes need not know each other.
 */
public class ActivityController {
    private static void start(Context context, Intent intent, String screen) {
        // Names the target by string, so a wrong or unregistered name fails only when the screen
        // is started, with ActivityNotFoundException.
        intent.setClassName(context, screen);
        // Starting from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's intent itself is changed and keeps the class name and any added flag
        // afterwards.
        context.startActivity(intent);
    }

    /**
     * The methods hold no state, so any instance, including the one YxApplication.getACInstance
     * returns, behaves the same.
     */
    public void startListMenuActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.diagnosis.activity.ListMenuActivity");
    }

    public void startFunctionListActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.diagnosis.activity.FunctionListActivity");
    }

    public void startDiaReportActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.diagnosis.activity.DiaReportWithTopoGraghActivity");
    }

    public void startSelfDiagnosisActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.diagnosis.activity.DiaReportWithTopoGraghActivity");
    }

    public void startBindVdiActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.systemsetting.BindVdiActivity");
    }

    public void startCommonQuestionActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.systemsetting.CommonQuestionActivity");
    }

    public void startLoginActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.LoginActivity");
    }

    public void startMainSetBluetoothActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.MainSetBluetoothActivity");
    }

    public void startMainSetVciInfoActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.MainSetVciInfoActivity");
    }

    public void startisSellVDIActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.IsSellVDIActivity");
    }

    public void startUreaPumpActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.ureapump.UreaPumpActivity");
    }

    public void startNOXActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.ureapump.NOXActivity");
    }

    public void startUploadLogActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.UploadLogActivity");
    }

    public void startUpgradeVehicleActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.UpgradeVehicleActivity");
    }

    public void startAboutActivity(Context context, Intent intent) {
        start(context, intent, "com.yx.uilib.app.AboutActivity");
    }
}
