/*
 * Closes the dialog, then opens the Bluetooth settings screen through the application's
 * startMainSetBluetoothActivity, with an intent whose main_type extra is 10003.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yx.uilib.app.YxApplication;

class DiaReportWithTopoGraghActivity$20 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$20(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent it = new Intent();
        it.putExtra("main_type", 10003);
        YxApplication.getACInstance().startMainSetBluetoothActivity(this.activity, it);
    }
}
