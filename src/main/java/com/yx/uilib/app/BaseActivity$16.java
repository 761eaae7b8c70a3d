/*
 * Click handler for the feedback and log button. Fast repeat clicks and active remote sessions are
 * filtered out first. After that, it either submits a feedback report through
 * BaseActivity.createFeedBackTask during a diagnosis, or opens the log upload screen.
 */
package com.yx.uilib.app;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.yx.corelib.util.AppConfig;
import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.FastClickUtils;
import com.yx.corelib.util.NetworkUtils;
import com.yx.corelib.communication.DataService;
import com.yx.corelib.log.DiagnosisLogger;
import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.datastream.NewDataStreamSelectDlg;
import com.yx.uilib.diagnosis.activity.FunctionListActivity;
import com.yx.uilib.diagnosis.activity.ListMenuActivity;
import com.yx.uilib.utils.ToastUtils;

class BaseActivity$16 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$16(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        if (!FastClickUtils.isFastClick(view.getId())) {
            if (RemoteMessage.remoteStatus != 0) {
                Toast.makeText(this.baseActivity, this.baseActivity.getResources().getString(R.string.str_remoteing), Toast.LENGTH_LONG).show();
            } else {
                // The feedback task runs only during diagnosis and only from screens other than
                // FunctionListActivity, NewDataStreamSelectDlg and ListMenuActivity. Those three
                // screens, and every screen outside diagnosis, go to the upload screen instead.
                if(YxApplication.getDataService().getmInDiagnosis() &&
                        !(this.baseActivity instanceof FunctionListActivity) && !(this.baseActivity instanceof NewDataStreamSelectDlg)
                        && !(this.baseActivity instanceof ListMenuActivity)) {
                    // Without a network connection no task is started; the user only sees a toast.
                    if(NetworkUtils.isNetworkConnected(baseActivity)) {
                        new BaseActivity.createFeedBackTask(this.baseActivity).execute(new Void[0]);
                    } else {
                        ToastUtils.showToast(AppContextHolder.getContext(), R.string.network_no_connected);
                    }

                } else {
                    // When diagnosis logging is on, a diagnosis log message built with code 24 is
                    // sent before the upload screen opens.
                    if(AppConfig.isDiagnosisLogOn) {
                        DataService.sendDiagnosisLog(DiagnosisLogger.getMessage(24, ""));
                    }

                    intent = new Intent();
                    YxApplication.getACInstance().startUploadLogActivity(this.baseActivity, intent);
                }
            }

        }
    }
}
