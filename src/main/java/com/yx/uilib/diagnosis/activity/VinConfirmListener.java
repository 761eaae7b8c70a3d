/*
 * Confirm handler for the VIN entry dialog: it accepts exactly 17 characters, stores them in
 * AppConfig.vin, marks the VIN as ensured and starts the vehicle scan.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.corelib.util.LogUtil;
import com.yx.corelib.util.AppConfig;
import com.yx.uilib.R;
import com.yx.uilib.customview.VINEditTextDialog;
import com.yx.uilib.utils.DlgUtils;

class VinConfirmListener  implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;
    final VINEditTextDialog.Builder builder;

    VinConfirmListener(DiaReportWithTopoGraghActivity activity, VINEditTextDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        LogUtil.log("readVIN", "Config.VINCode +++++ " + builder.getContent());
        // Empty input shows the vin_confirm_null message and returns, leaving the dialog open.
        if (builder.getContent().length() == 0) {
            DlgUtils.showInformationDlg(activity, activity.getResources().getString(R.string.vin_confirm_null));
            return;
        }

        // Any other length, such as 16 or 18 characters, shows the vin_confirm_tip message and
        // keeps the dialog open for correction.
        if (builder.getContent().length() == 17) {
            activity.ensureVIN = true;
            AppConfig.vin = builder.getContent();
            dialog.dismiss();
            activity.startVehicleScan();
        } else {
            DlgUtils.showInformationDlg(activity, activity.getResources().getString(R.string.vin_confirm_tip));
        }
    }
}
