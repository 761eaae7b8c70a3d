/*
 * Dialog confirm handler that sends remote message 24 when RemoteMessage reports control, then
 * closes the dialog.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.corelib.remote.RemoteMessage;

class RemoteControlConfirmListener  implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    RemoteControlConfirmListener(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Message 24 is sent before dismissing; without control, only the dismiss happens.
        if (RemoteMessage.isControl()) {
            new RemoteMessage(24).sendMsg();
        }
        dialog.dismiss();
    }
}
