/*
 * Click handler whose only action is calling hideRemoteControl on the owning activity, whichever
 * view was clicked.
 */
package com.yx.uilib.app;

import android.view.View;

class BaseActivity$26 implements View.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$26(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.baseActivity.hideRemoteControl();
    }
}
