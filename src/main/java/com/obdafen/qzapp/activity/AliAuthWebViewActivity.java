/*
 * Loads a URL from the intent in a JavaScript-enabled WebView and watches each page start. When
 * navigation reaches the backend's authDone path, it posts RELOAD_ON_AUTH through EventDispatcher
 * and finishes, so listeners can refresh after authorisation.
 */
package com.obdafen.qzapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdafen.qzapp.AppConstants;
import com.obdafen.qzapp.h.EventDispatcher;
import com.obdafen.qzapp.h.MessageWhat;

/**
 * Shows the page at EXTRA_URL, under a title bar when "isTitle" is set. Reaching the backend's
 * authorisation-done page posts RELOAD_ON_AUTH and closes.
 */
public class AliAuthWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar stays only when the caller asked for a title; getActionBar can be null
        // under a theme without one.
        if (!getIntent().getBooleanExtra("isTitle", false) && getActionBar() != null) {
            getActionBar().hide();
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Matching is by prefix, so SERVER_URL + "authDone?x=1" also counts.
                if (url.startsWith(AppConstants.SERVER_URL + "authDone")) {
                    EventDispatcher.getInstance().post(MessageWhat.RELOAD_ON_AUTH, null, 0);
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(AppConstants.EXTRA_URL));
    }
}
