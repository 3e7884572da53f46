/*
 * Shows the tip's text with two buttons whose codes go to the ConfirmListener; a new dialog is
 * built on each showTip.
 */
package com.obdafen.qzapp.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.obdafen.qzapp.bean.Alibc;

/**
 * Shows a red-packet tip. The ConfirmListener hears 0 for "do not show this tip again", 1 for ok.
 */
public class TipDialog {
    private final Context context;
    private final Alibc.Tips tips;
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm(int type);
    }

    public TipDialog(Context context, Alibc.Tips tips) {
        this.context = context;
        this.tips = tips;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showTip() {
        // Negative sends 0 and positive sends 1; closing by back or an outside touch calls the
        // listener with nothing.
        new AlertDialog.Builder(context).setMessage(tips.getText())
                .setNegativeButton("不再提示", (d, which) -> confirmListener.onConfirm(0))
                .setPositiveButton("知道了", (d, which) -> confirmListener.onConfirm(1)).show();
    }
}
