/*
 * Dialog button that only cancels the dialog. Unlike dismiss, cancel also triggers the dialog's
 * cancel listener if one is set.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;

class BaseActivity$27 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$27(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
