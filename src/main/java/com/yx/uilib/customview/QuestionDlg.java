/*
 * Builds a two-button question dialog from the dialog_question layout. The builder only stores
 * texts and listeners, and create() inflates the layout, fills title and message, and hands each
 * button to button(), which VINEditTextDialog also uses. The overloads that take resource ids
 * resolve their strings through the builder's context when they are called, not at create(). A
 * button whose text was never set is hidden.
 */
package com.yx.uilib.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yx.uilib.R;

/** A yes/no question with a title and a message. */
public class QuestionDlg extends Dialog {
    public QuestionDlg(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String yesText;
        private String noText;
        private DialogInterface.OnClickListener yesListener;
        private DialogInterface.OnClickListener noListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Int overloads take string resource ids; an unknown id makes getString throw.
         */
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

        public Builder setYesButton(String text, DialogInterface.OnClickListener listener) {
            yesText = text;
            yesListener = listener;
            return this;
        }

        public Builder setYesButton(int text, DialogInterface.OnClickListener listener) {
            return setYesButton(context.getString(text), listener);
        }

        public Builder setNoButton(String text, DialogInterface.OnClickListener listener) {
            noText = text;
            noListener = listener;
            return this;
        }

        public Builder setNoButton(int text, DialogInterface.OnClickListener listener) {
            return setNoButton(context.getString(text), listener);
        }

        /**
         * Setters may be called in any order before this; a later call to the same setter replaces
         * the earlier value.
         */
        public QuestionDlg create() {
            final QuestionDlg dialog = new QuestionDlg(context);
            dialog.setContentView(R.layout.dialog_question);
            ((TextView) dialog.findViewById(R.id.dlg_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dlg_message)).setText(message);
            button(dialog, R.id.dlg_yes, yesText, yesListener, DialogInterface.BUTTON_POSITIVE);
            button(dialog, R.id.dlg_no, noText, noListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }

    /** Shows the button with its text when it has one; a click hands the dialog to the listener. */
    static void button(final Dialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
        // The view with this id must be a Button in the dialog's content, so setContentView has to
        // run before this.
        Button button = (Button) dialog.findViewById(id);
        // A null text hides the button with GONE, so it takes no space and gets no click listener.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless the listener dismisses it; the
                // listener receives the dialog and which, BUTTON_POSITIVE or BUTTON_NEGATIVE as
                // create() passes them. Without a listener the click just dismisses.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
