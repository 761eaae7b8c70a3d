/*
 * Runnable whose only work is calling remoteControlEndToast on the owning activity when run.
 */
package com.yx.uilib.app;

class BaseActivity$23 implements Runnable {
    final BaseActivity baseActivity;

    BaseActivity$23(BaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public void run()
    {
        this.baseActivity.remoteControlEndToast();
    }
}
