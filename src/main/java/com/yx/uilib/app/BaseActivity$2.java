/*
 * Click handler for the home path entry. It shows a toast while AppConfig.isPathsDisabled is set
 * and does nothing while RemoteMessage.isControl() is true. Otherwise it returns to the activity
 * registered under the first_page string, if the activity manager's map holds one.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.view.View;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$2 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$2(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Activity activity;
        if(AppConfig.isPathsDisabled) {
            ToastUtils.showToast(this.baseActivity.context, R.string.paths_no_use);
        } else if(!RemoteMessage.isControl()) {
            activity = baseActivity.application.getActivityManager().getActivityMap().get(this.baseActivity.getResources().getString(R.string.first_page));
            if(activity != null) {
                baseActivity.application.getActivityManager().returnToActivity(activity);
            }
        }

    }
}
