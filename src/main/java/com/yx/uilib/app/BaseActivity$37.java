/*
 * Dialog button that exits the app. After dismissing the dialog, it finishes every activity
 * tracked by ActivityStackManager, then ends the process with System.exit(0).
 */
package com.yx.uilib.app;

import android.content.DialogInterface;

import com.yx.corelib.core.ActivityStackManager;

class BaseActivity$37 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$37(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        ActivityStackManager.getInstance().finishAll();
        System.exit(0);
    }
}
