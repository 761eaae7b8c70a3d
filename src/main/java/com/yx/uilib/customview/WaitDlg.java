/*
 * Shows a wait dialog from the dialog_wait layout. The builder keeps the last dialog it created
 * and that dialog's message view, so showProgressbar() and updateMessage() can change a dialog
 * already on screen. Before create(), showProgressbar() does nothing and updateMessage() only
 * stores the text that create() will use.
 */
package com.yx.uilib.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.uilib.R;

/** A wait box: title and message, an optional progress bar, and a message that can change while shown. */
public class WaitDlg extends Dialog {
    public WaitDlg(Context context) {
        super(context);
    }

    /**
     * Makes the dlg_progress view visible; this needs the content view set first, which create()
     * does.
     */
    public void showProgressbar() {
        findViewById(R.id.dlg_progress).setVisibility(View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private TextView messageView;
        /**
         * Replaced on each create(), so the builder's updates only reach the newest dialog.
         */
        private WaitDlg dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        /** Shows the progress bar of the dialog this builder created. */
        public void showProgressbar() {
            if (dialog != null) {
                dialog.showProgressbar();
            }
        }

        /** Changes the message of the dialog this builder created. */
        public void updateMessage(String message) {
            // The text is stored too, so a dialog created later starts with the latest message.
            this.message = message;
            if (messageView != null) {
                messageView.setText(message);
            }
        }

        public WaitDlg create() {
            dialog = new WaitDlg(context);
            dialog.setContentView(R.layout.dialog_wait);
            ((TextView) dialog.findViewById(R.id.dlg_title)).setText(title);
            messageView = (TextView) dialog.findViewById(R.id.dlg_message);
            messageView.setText(message);
            return dialog;
        }
    }
}
