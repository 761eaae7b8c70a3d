/*
 * Handles the confirm button of a clear-fault-codes dialog. With remoteStatus 0 it clears codes
 * locally only if LoadVINSO() returns true, and otherwise shows the faultcode_so toast. With
 * remoteStatus 2 it shows the clear_faultcode notice and sends remote message 84. Any other status
 * only dismisses the dialog.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.yx.corelib.remote.RemoteMessage;
import com.yx.uilib.R;
import com.yx.uilib.utils.DlgUtils;

class DiaReportWithTopoGraghActivity$10 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$10(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(RemoteMessage.remoteStatus == 0) {
            if(this.activity.LoadVINSO()) {
                this.activity.clearFaultCode();
            } else {
                Toast.makeText(this.activity.appContext, this.activity.appContext.getResources().getString(R.string.faultcode_so), Toast.LENGTH_SHORT).show();
            }
        } else if(RemoteMessage.remoteStatus == 2) {
            DlgUtils.showInformationDlg(this.activity, this.activity.getResources().getString(R.string.clear_faultcode));
            new RemoteMessage(84).sendMsg();
        }

    }
}
