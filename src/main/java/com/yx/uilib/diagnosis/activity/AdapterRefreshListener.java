/*
 * Dialog button handler that redraws the activity's report list through its adapter and then
 * closes the dialog.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.corelib.remote.RemoteMessage;

/**
 * 通知刷新界面
 *
 */
class AdapterRefreshListener implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    AdapterRefreshListener(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
        // Remote message 86 goes out only while the shared remote status is 2; any other status
        // sends nothing.
        if (RemoteMessage.remoteStatus == 2) {
            new RemoteMessage(86).sendMsg();
        }
    }
}
