/*
 * Negative-button handler of an EditTextDialog. It deletes the file at url if one exists, then
 * hides the soft keyboard for the dialog's input view.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;

import com.yx.corelib.util.AppContextHolder;
import com.yx.corelib.util.FileUtils;
import com.yx.uilib.customview.EditTextDialog;

import java.io.File;

class DiaReportWithTopoGraghActivity$21 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;
    final String url;
    final EditTextDialog.Builder builder;

    DiaReportWithTopoGraghActivity$21(DiaReportWithTopoGraghActivity activity, String url, EditTextDialog.Builder builder) {
        this.activity = activity;
        this.url = url;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Any exception from the check or the delete is printed and swallowed, so the keyboard is
        // hidden even when the delete fails.
        try {
            File file = new File(this.url);
            if(file.exists()) {
                FileUtils.deleteFile(this.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppContextHolder.hideSoftInput(this.builder.getMsgView());
    }
}
