/*
 * Shows the tip's text in an AlertDialog with three buttons, each mapped to a fixed code for the
 * ChoiceListener; a new dialog is built on every showTip.
 */
package com.obdafen.qzapp.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.obdafen.qzapp.bean.Alibc;

/**
 * Shows a rule tip. The ChoiceListener hears 0 for always, 1 for this once, 2 to read the rules.
 */
public class RuleTipDialog {
    private final Context context;
    private final Alibc.Tips tips;
    private ChoiceListener choiceListener;

    public interface ChoiceListener {
        void onChoice(int type);
    }

    public RuleTipDialog(Context context, Alibc.Tips tips) {
        this.context = context;
        this.tips = tips;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void showTip() {
        // Positive maps to 0, negative to 1, neutral to 2; any button also closes the dialog, so
        // the tip does not stay open while the rules are read.
        new AlertDialog.Builder(context).setMessage(tips.getText())
                .setPositiveButton("始终同意", (d, which) -> choiceListener.onChoice(0))
                .setNegativeButton("仅此一次", (d, which) -> choiceListener.onChoice(1))
                .setNeutralButton("查看规则", (d, which) -> choiceListener.onChoice(2)).show();
    }
}
