/*
 * Dismisses the dialog first, then has the YxApplication switch the ActiveSystem's screen to the
 * Bluetooth set-up; activeSystem.mContext must be an Activity whose application is a
 * YxApplication, or a cast fails.
 */
package com.yx.uilib.diagnosis.engine;

import android.app.Activity;
import android.content.DialogInterface;

import com.yx.uilib.app.YxApplication;

/** Yes to "no VDI connected, set one up?": the Bluetooth set-up. */
class ConfigDialogYesListener implements DialogInterface.OnClickListener {
    final ActiveSystem activeSystem;

    ConfigDialogYesListener(ActiveSystem activeSystem) {
        this.activeSystem = activeSystem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((YxApplication) activeSystem.mContext.getApplicationContext())
                .switchToBlueToothFragment((Activity) activeSystem.mContext);
    }
}
