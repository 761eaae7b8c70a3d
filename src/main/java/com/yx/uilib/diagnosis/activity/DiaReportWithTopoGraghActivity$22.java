package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.yx.uilib.R;
import com.yx.uilib.customview.EditTextDialog;

import java.io.File;

class DiaReportWithTopoGraghActivity$22 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;
    final EditTextDialog.Builder val$builder;
    final String val$finalFileName;
    final String url;

    DiaReportWithTopoGraghActivity$22(DiaReportWithTopoGraghActivity activity, EditTextDialog.Builder builder, String finalFileName, String url) {
        this.activity = activity;
        this.val$builder = builder;
        this.val$finalFileName = finalFileName;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty name keeps the dialog open and shows a toast. An unchanged name closes it
        // without renaming.
        String inputName = this.val$builder.getContent();
        String sufFix = "html";
        if("".equals(inputName)) {
            Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.save_filename), Toast.LENGTH_SHORT).show();
        } else if(inputName.equals(this.val$finalFileName)) {
            dialog.dismiss();
        } else {
            String tempUrl = this.url;
            File oldFile = new File(this.url);
            // The suffix keeps its dot, e.g. "/r/a.html" gives ".html".
            if(tempUrl.lastIndexOf(".") != -1) {
                sufFix = tempUrl.substring(tempUrl.lastIndexOf("."), tempUrl.length());
            }

            // The old directory is kept, so "/r/a.html" renamed to "b" becomes "/r/b.html".
            String newName = tempUrl.substring(0, tempUrl.lastIndexOf("/") + 1) + inputName + sufFix;
            File newFile = new File(newName);
            // If the target already exists, a toast is shown and the dialog stays open.
            if(newFile.exists()) {
                Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.name_exit), Toast.LENGTH_SHORT).show();
            } else {
                oldFile.renameTo(newFile);
                dialog.dismiss();
            }
        }

    }
}
