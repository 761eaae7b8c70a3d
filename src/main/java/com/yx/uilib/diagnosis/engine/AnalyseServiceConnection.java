package com.yx.uilib.diagnosis.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yx.corelib.core.AnalyseService;

/** ActiveSystem's link to AnalyseService: activation results reach it through ActiveResultListener. */
class AnalyseServiceConnection implements ServiceConnection {
    final ActiveSystem activeSystem;

    AnalyseServiceConnection(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AnalyseService msgService = ((AnalyseService.LocalBinder) service).getService();
        msgService.setActivity(activeSystem.mContext);
        msgService.addListener(new ActiveResultListener(this));
        activeSystem.setMsgService(msgService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activeSystem.setMsgService(null);
    }
}
