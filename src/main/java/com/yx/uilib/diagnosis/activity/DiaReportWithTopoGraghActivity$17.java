/*
 * Button handler that only dismisses its dialog and changes no state in the activity.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

class DiaReportWithTopoGraghActivity$17 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$17(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
