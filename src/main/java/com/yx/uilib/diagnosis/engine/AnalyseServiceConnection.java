/*
 * Ties an ActiveSystem to the local AnalyseService. On connect the service is taken from its
 * LocalBinder, given the ActiveSystem's context, made to report to the listener and handed to the
 * ActiveSystem; release detaches the listener, and a lost connection clears the ActiveSystem's
 * service.
 */
package com.yx.uilib.diagnosis.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yx.corelib.core.AnalyseService;

/** ActiveSystem's link to AnalyseService: activation results reach it through ActiveResultListener. */
class AnalyseServiceConnection implements ServiceConnection {
    final ActiveSystem activeSystem;
    /**
     * One listener per connection: the same object is added on connect and removed in release, so
     * the removal finds it.
     */
    private final ActiveResultListener listener = new ActiveResultListener(this);
    private AnalyseService msgService;

    AnalyseServiceConnection(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        msgService = ((AnalyseService.LocalBinder) service).getService();
        msgService.setActivity(activeSystem.mContext);
        msgService.addListener(listener);
        activeSystem.setMsgService(msgService);
    }

    /** Unbinding: results stop reaching this ActiveSystem, whose screen has stopped. */
    void release() {
        if (msgService != null) {
            msgService.removeListener(listener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activeSystem.setMsgService(null);
    }
}
