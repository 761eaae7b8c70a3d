/*
 * Builds a dialog that shows a title, a message and a single button. Each setter has a String form
 * and a resource-ID form; the latter resolves the ID through the context and calls the String
 * form. create() fills the views from what was set.
 */
package com.yx.uilib.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yx.uilib.R;

/** A message with a title and one button. */
public class InformationDlg extends Dialog {
    public InformationDlg(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String buttonText;
        private DialogInterface.OnClickListener listener;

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

        /**
         * Sets the only button; a second call replaces the first.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            buttonText = text;
            this.listener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public InformationDlg create() {
            InformationDlg dialog = new InformationDlg(context);
            // A title or message left unset is passed as null, so that view shows nothing.
            dialog.setContentView(R.layout.dialog_information);
            ((TextView) dialog.findViewById(R.id.dlg_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dlg_message)).setText(message);
            // Without setNegativeButton the button reads str_information_ok; the listener, null if
            // never set, is handed over with BUTTON_NEGATIVE as its which.
            QuestionDlg.button(dialog, R.id.dlg_ok,
                    buttonText == null ? context.getString(R.string.str_information_ok) : buttonText,
                    listener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
