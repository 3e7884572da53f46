/*
 * Wraps an AlertDialog holding the given message and one positive button that calls the
 * ClickListener; show, isShowing and close all act on that one dialog.
 */
package com.obdafen.qzapp.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks for the Taobao authorisation; its button goes on through the ClickListener.
 */
public class AuthTipDialog {
    private final AlertDialog dialog;
    private ClickListener clickListener;

    public interface ClickListener {
        void onClick();
    }

    public AuthTipDialog(Context context, String msg) {
        dialog = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("去授权", (d, which) -> clickListener.onClick()).create();
    }

    /**
     * Must be set before the button is pressed, since the button handler calls it without a check.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void close() {
        dialog.dismiss();
    }
}
