/*
 * Positive-button handler of an EditTextDialog that renames the file at url to the typed name,
 * keeping its directory and extension. Empty input, or a name that already exists, shows a toast
 * and leaves the dialog open. Input equal to finalFileName just closes it.
 */
package com.yx.uilib.diagnosis.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.yx.uilib.R;
import com.yx.uilib.customview.EditTextDialog;

import java.io.File;

class DiaReportWithTopoGraghActivity$22 implements DialogInterface.OnClickListener {
    final DiaReportWithTopoGraghActivity activity;
    final EditTextDialog.Builder builder;
    final String finalFileName;
    final String url;

    DiaReportWithTopoGraghActivity$22(DiaReportWithTopoGraghActivity activity, EditTextDialog.Builder builder, String finalFileName, String url) {
        this.activity = activity;
        this.builder = builder;
        this.finalFileName = finalFileName;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputName = this.builder.getContent();
        String suffix = "html";
        if("".equals(inputName)) {
            Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.save_filename), Toast.LENGTH_SHORT).show();
        } else if(inputName.equals(this.finalFileName)) {
            dialog.dismiss();
        } else {
            File oldFile = new File(this.url);
            // The extension is taken from the last dot of url, with the dot included.
            if(this.url.lastIndexOf(".") != -1) {
                suffix = this.url.substring(this.url.lastIndexOf("."), this.url.length());
            }

            // For example, url "/r/a.html" and input "b" give "/r/b.html". A url with no slash
            // yields just the name and extension, since lastIndexOf returns -1 and the prefix
            // becomes empty.
            String newName = this.url.substring(0, this.url.lastIndexOf("/") + 1) + inputName + suffix;
            File newFile = new File(newName);
            // An existing target is not overwritten; the user has to pick another name.
            if(newFile.exists()) {
                Toast.makeText(this.activity.context, this.activity.context.getResources().getString(R.string.name_exit), Toast.LENGTH_SHORT).show();
            } else {
                oldFile.renameTo(newFile);
                dialog.dismiss();
            }
        }

    }
}
