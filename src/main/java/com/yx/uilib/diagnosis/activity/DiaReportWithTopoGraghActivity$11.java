/*
 * Dismiss handler that refreshes the list adapter before closing the dialog. When remoteStatus is
 * 2 it also sends remote message 86; with any other status it only closes.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.corelib.remote.RemoteMessage;

class DiaReportWithTopoGraghActivity$11 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$11(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
        if(RemoteMessage.remoteStatus == 2) {
            new RemoteMessage(86).sendMsg();
        }

    }
}
