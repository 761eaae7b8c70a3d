/*
 * Dialog button that clears the data stream recording flag, dismisses the dialog and returns to
 * the activity registered under the activityPath given at construction.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.yx.corelib.util.AppConfig;

class BaseActivity$6 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;
    final String activityPath;

    BaseActivity$6(BaseActivity activity, String activityPath) {
        this.baseActivity = activity;
        this.activityPath = activityPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The flag is cleared first, and stays cleared even when no activity is registered for the
        // path.
        AppConfig.isDataStreamRecording = false;
        dialog.dismiss();
        Activity activity = baseActivity.application.getActivityManager().getActivityMap().get(this.activityPath);
        if(activity != null) {
            baseActivity.application.getActivityManager().returnToActivity(activity);
        }

    }
}
