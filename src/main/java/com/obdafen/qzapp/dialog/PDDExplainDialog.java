/*
 * Shows a WebView loading the given rule page inside an AlertDialog with cancel and continue
 * buttons; only continue calls the ExplainListener.
 */
package com.obdafen.qzapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Shows the rules of a lower-price PDD goods; going on is heard by the ExplainListener.
 */
public class PDDExplainDialog {
    private final Context context;
    private ExplainListener explainListener;

    public interface ExplainListener {
        void onExplain();
    }

    public PDDExplainDialog(Context context) {
        this.context = context;
    }

    public void setExplainListener(ExplainListener explainListener) {
        this.explainListener = explainListener;
    }

    public void showRule(String url) {
        // A new WebView and dialog are made on each call, and nothing is kept between calls.
        WebView rule = new WebView(context);
        rule.loadUrl(url);
        new AlertDialog.Builder(context).setView(rule).setNegativeButton("取消", null)
                .setPositiveButton("继续", (d, which) -> explainListener.onExplain()).show();
    }
}
