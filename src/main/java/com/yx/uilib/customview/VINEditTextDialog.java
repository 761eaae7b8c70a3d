/*
 * Builds the dialog_vin dialog for entering a VIN or going on without one. create() fills title,
 * tip and the preset VIN, caps the field at 17 characters and wires the check box, which sets mode
 * and disables the field. The builder keeps the field and the mode, so a caller reads getMode()
 * and getContent() from its button listeners after the user answers. The yes button behaves as in
 * QuestionDlg, and the no button always closes the dialog.
 */
package com.yx.uilib.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.yx.uilib.R;

/** Confirms or enters a VIN; the check box switches to going on without one. */
public class VINEditTextDialog extends Dialog {
    /**
     * getMode() returns MODE_NO_VIN while the check box is checked and MODE_NOMAL otherwise.
     */
    public static final int MODE_NOMAL = 0;
    public static final int MODE_NO_VIN = 1;

    public VINEditTextDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String tip;
        private String vin;
        private String yesText;
        private String noText;
        private DialogInterface.OnClickListener yesListener;
        private DialogInterface.OnClickListener noListener;
        /**
         * Set by create(); it refers to the field of the most recently created dialog.
         */
        private EditText edit;
        private int mode = MODE_NOMAL;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTipContent(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setMessage(String vin) {
            this.vin = vin;
            return this;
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

        public int getMode() {
            return mode;
        }

        /** The VIN as typed, upper case. */
        public String getContent() {
            // Reads the field, so it needs create() to have run first, because edit is null before
            // that. For example, " lfv123 " gives "LFV123".
            return edit.getText().toString().trim().toUpperCase();
        }

        public String edittextValue() {
            return getContent();
        }

        public VINEditTextDialog create() {
            VINEditTextDialog dialog = new VINEditTextDialog(context);
            dialog.setContentView(R.layout.dialog_vin);
            ((TextView) dialog.findViewById(R.id.dlg_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dlg_message)).setText(tip);
            edit = (EditText) dialog.findViewById(R.id.dlg_edit);
            // The length filter also applies to the setText below, so a preset VIN longer than 17
            // characters is cut to its first 17.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
            edit.setText(vin);
            ((CheckBox) dialog.findViewById(R.id.dlg_no_vin)).setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            mode = checked ? MODE_NO_VIN : MODE_NOMAL;
                            edit.setEnabled(!checked);
                        }
                    });
            QuestionDlg.button(dialog, R.id.dlg_yes, yesText, yesListener, DialogInterface.BUTTON_POSITIVE);
            // Wraps the no listener so the dialog is dismissed after it runs, whether or not one
            // was set; QuestionDlg.button alone would leave the dialog open whenever a listener is
            // given.
            QuestionDlg.button(dialog, R.id.dlg_no, noText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (noListener != null) {
                        noListener.onClick(d, which);
                    }
                    d.dismiss();
                }
            }, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
