/*
 * Click handler for the home button that guards leaving the current flow. It is ignored under
 * remote control and blocked with a toast while a recording is stopping. While a data stream is
 * recording or a diagnosis is running, it asks for confirmation through exitRecordDlg.
 */
package com.yx.uilib.app;

import android.app.Activity;
import android.view.View;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$3 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$3(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(!RemoteMessage.isControl()) {
            if(AppConfig.isRecordStopping) {
                ToastUtils.showToast(this.baseActivity.context, R.string.record_stop);
            } else if(AppConfig.isDataStreamRecording) {
                this.baseActivity.exitRecordDlg(this.baseActivity.getResources().getString(R.string.first_page), this.baseActivity.getResources().getString(R.string.stop_record_ds));
            } else {
                if(YxApplication.getDataService().getmInDiagnosis()) {
                    this.baseActivity.exitRecordDlg(this.baseActivity.getResources().getString(R.string.first_page), this.baseActivity.getResources().getString(R.string.is_exit_diaSys));
                } else {
                    // Only when neither recording nor diagnosis is active does it return straight
                    // to the first_page activity, and only if one is registered.
                    Activity activity = baseActivity.application.getActivityManager().getActivityMap().get(this.baseActivity.getResources().getString(R.string.first_page));
                    if(activity != null) {
                        baseActivity.application.getActivityManager().returnToActivity(activity);
                    }
                }
            }
        }

    }
}
