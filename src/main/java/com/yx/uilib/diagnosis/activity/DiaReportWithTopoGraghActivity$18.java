/*
 * Timer task, run on the timer's thread, that calls diaReadDataStream once each time
 * beginReadDataStream is set. The flag is cleared only after the read returns.
 */
package com.yx.uilib.diagnosis.activity;

import java.util.TimerTask;

class DiaReportWithTopoGraghActivity$18 extends TimerTask {
    final DiaReportWithTopoGraghActivity activity;

    DiaReportWithTopoGraghActivity$18(DiaReportWithTopoGraghActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(this.activity.beginReadDataStream) {
            this.activity.diaReadDataStream();
            this.activity.beginReadDataStream = false;
        }

    }
}
