/*
 * Dialog button that closes the dialog and then calls popActivityInDiagnosis on the owning
 * activity, whichever button was pressed.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;

class BaseActivity$21 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$21(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.baseActivity.popActivityInDiagnosis();
    }
}
