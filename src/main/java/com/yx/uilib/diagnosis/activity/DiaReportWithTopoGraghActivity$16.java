/*
 * Ends the self-diagnosis: setting mIsSelfDiaEnd makes the next MSG_START_ACTIVE finish instead of
 * starting another system. The buttons are then shown, along with a new wait dialog kept in
 * waitDialg.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.uilib.utils.DlgUtils;

class DiaReportWithTopoGraghActivity$16 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$16(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.mIsSelfDiaEnd = true;
        this.activity.showButton();
        this.activity.waitDialg = DlgUtils.showWaitDlg(this.activity);
        this.activity.waitDialg.show();
    }
}
