/*
 * Binds the activity to its message service. On connection it stores the service obtained from the
 * ServiceBinder, registers UI updates and starts ParseMenuTask, in that order, so msgService is
 * set before either of the other two runs.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yx.corelib.core.ServiceBinder;

class DiaReportWithTopoGraghActivity$2 implements ServiceConnection {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$2(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.msgService = ((ServiceBinder)service).getService();
        this.activity.registerUpdateUI();
        new DiaReportWithTopoGraghActivity.ParseMenuTask(this.activity).execute(new String[]{""});
    }

    /**
     * Disconnection is ignored, so msgService keeps the last service reference.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
