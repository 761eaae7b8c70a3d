/*
 * Handles No on the configuration dialog by dismissing it; no other step is taken.
 */
package com.yx.uilib.diagnosis.engine;

import android.content.DialogInterface;

class ConfigDialogNoListener implements DialogInterface.OnClickListener {
    final ActiveSystem activeSystem;

    ConfigDialogNoListener(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
