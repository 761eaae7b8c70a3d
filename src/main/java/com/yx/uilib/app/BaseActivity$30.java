/*
 * Dialog button that dismisses the dialog and then starts Bluetooth auto connect with a null
 * argument. The connect is skipped when the activity has no data service.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;

class BaseActivity$30 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$30(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if(this.baseActivity.mDataService != null) {
            this.baseActivity.mDataService.startBlueToothAutoConnect(null);
        }

    }
}
