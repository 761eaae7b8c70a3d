/*
 * Builds a dialog with a title, a text input and two buttons. The builder keeps the settings until
 * create(), which inflates the layout and fills the views. create() also installs a filter that
 * drops each character listed in the special string, and the input's text can then be read back
 * through the builder.
 */
package com.yx.uilib.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yx.uilib.R;

/** A text input (such as a file name) with yes/no. */
public class EditTextDialog extends Dialog {
    public EditTextDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * An empty string refuses nothing; the filter reads this field on every edit, so a later
         * setSpecialString also applies to a dialog already created.
         */
        private String special = "";
        private String yesText;
        private String noText;
        private DialogInterface.OnClickListener yesListener;
        private DialogInterface.OnClickListener noListener;
        private EditText edit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The text the input starts with. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Characters the input refuses. */
        public void setSpecialString(String special) {
            // Returns nothing, so unlike the other setters it cannot be chained.
            this.special = special;
        }

        public Builder setYesButton(String text, DialogInterface.OnClickListener listener) {
            yesText = text;
            yesListener = listener;
            return this;
        }

        public Builder setNoButton(String text, DialogInterface.OnClickListener listener) {
            noText = text;
            noListener = listener;
            return this;
        }

        /** What the input holds now. */
        public String getMessage() {
            // edit is set only by create(), so this and the two methods that call it work only
            // afterwards; the text is trimmed, so "  a.txt " gives "a.txt".
            return edit.getText().toString().trim();
        }

        public String edittextValue() {
            return getMessage();
        }

        public String getContent() {
            return getMessage();
        }

        public View getMsgView() {
            // null until create() has run.
            return edit;
        }

        public EditTextDialog create() {
            EditTextDialog dialog = new EditTextDialog(context);
            dialog.setContentView(R.layout.dialog_edittext);
            ((TextView) dialog.findViewById(R.id.dlg_title)).setText(title);
            edit = (EditText) dialog.findViewById(R.id.dlg_edit);
            edit.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    StringBuilder kept = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        // Example: with special "/:" and "a/b:c" pasted, kept is "abc" and
                        // replaces the insertion.
                        if (special.indexOf(source.charAt(i)) < 0) {
                            kept.append(source.charAt(i));
                        }
                    }
                    // Returning null tells the framework to accept the source unchanged, which is
                    // done when no character was dropped.
                    return kept.length() == end - start ? null : kept;
                }
            }});
            // Set after the filter so the starting text is filtered too.
            edit.setText(message);
            QuestionDlg.button(dialog, R.id.dlg_yes, yesText, yesListener, DialogInterface.BUTTON_POSITIVE);
            QuestionDlg.button(dialog, R.id.dlg_no, noText, noListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
