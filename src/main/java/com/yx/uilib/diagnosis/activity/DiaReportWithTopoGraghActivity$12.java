/*
 * Restarts the scan from the first system when the dialog button is pressed.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.corelib.remote.RemoteMessage;

class DiaReportWithTopoGraghActivity$12 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$12(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(RemoteMessage.remoteStatus == 2) {
            new RemoteMessage(86).sendMsg();
        }

        // The index and both flags must be reset before MSG_START_ACTIVE is posted; otherwise its
        // guard would take the finishing branch instead of activating listBean[0].
        // isReadVINComplete is set true alongside them.
        this.activity.currentSys = 0;
        this.activity.mIsSelfDiagComplete = false;
        this.activity.mIsSelfDiaEnd = false;
        this.activity.isReadVINComplete = true;
        this.activity.sendMsgToHandler(DiaReportWithTopoGraghActivity.MSG_START_ACTIVE);
    }
}
