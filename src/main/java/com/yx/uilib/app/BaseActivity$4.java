/*
 * Click handler for a path entry, built with the activity path it targets. It shows a toast while
 * AppConfig.isPathsDisabled is set and does nothing under remote control. Otherwise it returns to
 * the activity registered under activityPath, if the activity manager's map holds one.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.view.View;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$4 implements View.OnClickListener {
    final BaseActivity baseActivity;
    final String activityPath;

    BaseActivity$4(BaseActivity activity, String activityPath) {
        this.baseActivity = activity;
        this.activityPath = activityPath;
    }

    @Override
    public void onClick(View view)
    {
        if(AppConfig.isPathsDisabled) {
            ToastUtils.showToast(this.baseActivity.context, R.string.paths_no_use);
        } else if(!RemoteMessage.isControl()) {
            Activity activity = baseActivity.application.getActivityManager().getActivityMap().get(this.activityPath);
            if(activity != null) {
                baseActivity.application.getActivityManager().returnToActivity(activity);
            }
        }

    }
}
