/*
 * Dialog button that closes its dialog, then starts the vehicle upgrade screen with
 * FLAG_ACTIVITY_NEW_TASK and the clickupgrade extra set to fromHintDialog.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;
import android.content.Intent;

class BaseActivity$36 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$36(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("clickupgrade", "fromHintDialog");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YxApplication.getACInstance().startUpgradeVehicleActivity(this.baseActivity, intent);
    }
}
