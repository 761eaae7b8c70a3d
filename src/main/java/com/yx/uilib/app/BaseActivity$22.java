/*
 * Dialog button that closes the dialog and pops the activity through popActivityInDiagnosis. It
 * then opens the main Bluetooth setup screen with main_type set to 10003 in the intent extras.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;
import android.content.Intent;

class BaseActivity$22 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$22(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.baseActivity.popActivityInDiagnosis();
        Intent intent = new Intent();
        intent.putExtra("main_type", 10003);
        YxApplication.getACInstance().startMainSetBluetoothActivity(this.baseActivity, intent);
    }
}
