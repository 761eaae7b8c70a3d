/*
 * Button handler that closes its dialog and then calls the activity's scanAgain; it changes no
 * other state itself.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

class DiaReportWithTopoGraghActivity$14 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$14(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.scanAgain();
    }
}
