/*
 * Wraps a platform Dialog that has no title bar and uses the pk_dialog layout, keeping its title,
 * message and two buttons. Callers set the texts and buttons and then call show. Setting a button
 * makes it visible, and a null listener is replaced by one that dismisses the dialog.
 */
package com.ralvato.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvato.app.R;

/**
 * The app's alert: a title, a message, a positive button and, when set, a negative one. A button
 * given no listener just closes the dialog.
 */
public class PkDialog {

    private final Dialog dialog;
    private final TextView txtTitle, txtMessage;
    private final Button btnPositive, btnNegative;

    public PkDialog(Context context) {
        dialog = new Dialog(context);
        // The platform requires requestWindowFeature before setContentView, so these two calls
        // must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pk_dialog);
        txtTitle = dialog.findViewById(R.id.pk_dialog_title);
        txtMessage = dialog.findViewById(R.id.pk_dialog_message);
        btnPositive = dialog.findViewById(R.id.pk_dialog_positive);
        btnNegative = dialog.findViewById(R.id.pk_dialog_negative);
    }

    public void setDialogTitle(String title) {
        txtTitle.setText(title);
    }

    public void setDialogMessage(String message) {
        txtMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        bind(btnPositive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bind(btnNegative, text, listener);
    }

    /**
     * Serves both buttons; each call replaces any listener set earlier on that button.
     */
    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes dismiss do nothing when the dialog is already closed, so the
        // default listener and a caller may both call it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
