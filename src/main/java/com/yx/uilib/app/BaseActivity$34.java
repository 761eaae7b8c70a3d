package com.yx.uilib.app;

import android.content.DialogInterface;
import android.content.Intent;

class BaseActivity$34 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$34(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent intent;
        (intent = new Intent()).putExtra("clickupgrade", "fromHintDialog");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
        intent.addFlags(268435456);
        YxApplication.getACInstance().startUpgradeVehicleActivity(this.baseActivity, intent);
    }
}
