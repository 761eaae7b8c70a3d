/*
 * Answers No by closing the dialog; unlike the yes answer, it does not call active() again.
 */
package com.yx.uilib.diagnosis.engine;

import android.content.DialogInterface;

class AftConnNoListener implements DialogInterface.OnClickListener {
    final ActiveSystem activeSystem;

    AftConnNoListener(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
