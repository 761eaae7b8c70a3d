/*
 * Dialog button handler that only closes the dialog; the click never uses the stored activity
 * reference.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DismissOnClickListener(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
