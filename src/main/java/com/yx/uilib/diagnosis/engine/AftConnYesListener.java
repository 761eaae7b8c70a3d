package com.yx.uilib.diagnosis.engine;

import android.content.DialogInterface;

/** Yes to "the VDI could not be connected, try again?": entering starts over, connecting again. */
class AftConnYesListener implements DialogInterface.OnClickListener {
    final ActiveSystem activeSystem;

    AftConnYesListener(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activeSystem.active();
    }
}
