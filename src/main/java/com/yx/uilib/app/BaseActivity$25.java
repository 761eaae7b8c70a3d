/*
 * Runnable that holds the RemoteBean given at construction and hands it to onSubEvent on the
 * activity on whatever thread runs it.
 */
package com.yx.uilib.app;

import com.yx.corelib.remote.RemoteBean;

class BaseActivity$25 implements Runnable {
    final BaseActivity baseActivity;
    final RemoteBean bean;

    BaseActivity$25(BaseActivity activity, RemoteBean remoteBean) {
        this.baseActivity = activity;
        this.bean = remoteBean;
    }

    @Override
    public void run()
    {
        this.baseActivity.onSubEvent(this.bean);
    }
}
