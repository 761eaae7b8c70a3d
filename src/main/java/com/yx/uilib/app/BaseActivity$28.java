/*
 * Dialog button that ends a remote session on both sides. It removes the remoteView overlay,
 * resets remoteStatus to 0, shows the end toast and sends a RemoteMessage built with code 19.
 */
package com.yx.uilib.app;

import android.content.DialogInterface;

import com.yx.corelib.remote.RemoteMessage;

class BaseActivity$28 implements DialogInterface.OnClickListener {
    final BaseActivity baseActivity;

    BaseActivity$28(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.baseActivity.wms.removeView(this.baseActivity.remoteView);
        RemoteMessage.remoteStatus = 0;
        this.baseActivity.remoteControlEndToast();
        new RemoteMessage(19).sendMsg();
    }
}
