/*
 * Dialog button that dismisses the dialog and launches an activity through an implicit intent with
 * action state_fr_dataservice in the default category. The intent carries isUpdateVdi set to true,
 * and the zip path given at construction as vdiZip.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;
import android.content.Intent;

class BaseActivity$32 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;
    final String file;

    BaseActivity$32(BaseActivity activity, String file) {
        this.baseActivity = activity;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("isUpdateVdi", true);
        intent.putExtra("vdiZip", this.file);
        intent.setAction("state_fr_dataservice");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.baseActivity.startActivity(intent);
    }
}
