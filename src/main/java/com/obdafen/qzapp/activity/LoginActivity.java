/*
 * Shows a single button that stores "demo" as the user in UserStore, posts LOGIN_CHANGED with
 * true, and closes; no credentials are read.
 */
package com.obdafen.qzapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.obdafen.qzapp.g.UserStore;
import com.obdafen.qzapp.h.EventDispatcher;
import com.obdafen.qzapp.h.MessageWhat;

/**
 * The sign-in stand-in: the sign-in service can't be had here, so its button signs in the demo
 * user, tells the app, and closes.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> {
            // The user is stored before the post, so listeners calling UserStore.isLoggedIn
            // already see true.
            UserStore.setUser("demo");
            EventDispatcher.getInstance().post(MessageWhat.LOGIN_CHANGED, true, 0);
            finish();
        });
        setContentView(login);
    }
}
