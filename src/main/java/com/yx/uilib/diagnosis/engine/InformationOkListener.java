package com.yx.uilib.diagnosis.engine;

import android.content.DialogInterface;

import com.yx.corelib.remote.RemoteMessage;

/** OK on an information from entering a system; the controlling tablet is told (24) to close it too. */
class InformationOkListener implements DialogInterface.OnClickListener {
    final ActiveSystem activeSystem;

    InformationOkListener(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (RemoteMessage.isControl()) {
            new RemoteMessage(24).sendMsg();
        }
        dialog.dismiss();
    }
}
