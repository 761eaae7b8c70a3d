/*
 * Runnable that tears down a remote-control session. It removes the remoteView overlay from wms,
 * resets remoteStatus to 0 and shows the end toast.
 */
package com.yx.uilib.app;

import com.yx.corelib.remote.RemoteMessage;

class BaseActivity$24 implements Runnable {
    final BaseActivity baseActivity;

    BaseActivity$24(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void run()
    {
        try {
            this.baseActivity.wms.removeView(this.baseActivity.remoteView);
        } catch(Exception e) {
            // 悬浮窗可能已被移除，忽略
        }

        // The activity finishes only under remote control and only when isAtsmainActivity() is
        // false.
        if(RemoteMessage.isControl() && !this.baseActivity.isAtsmainActivity()) {
            this.baseActivity.finish();
        }

        // remoteStatus is reset even if removeView failed, so later clicks are no longer blocked.
        RemoteMessage.remoteStatus = 0;
        this.baseActivity.remoteControlEndToast();
    }
}
