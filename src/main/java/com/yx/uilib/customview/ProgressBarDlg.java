/*
 * Builds a plain dialog whose only content is the dialog_progressbar layout; each create() call
 * returns a new dialog, which the caller shows and dismisses.
 */
package com.yx.uilib.customview;

import android.app.Dialog;
import android.content.Context;

import com.yx.uilib.R;

/** A bare spinner. */
public class ProgressBarDlg extends Dialog {
    public ProgressBarDlg(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ProgressBarDlg create() {
            ProgressBarDlg dialog = new ProgressBarDlg(context);
            dialog.setContentView(R.layout.dialog_progressbar);
            return dialog;
        }
    }
}
