/*
 * Dialog button that only dismisses its dialog, whichever button index is passed in.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;

class BaseActivity$38 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$38(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
