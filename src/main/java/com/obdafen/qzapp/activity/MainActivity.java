/*
 * Hosts TwoFragment full-screen and records tab 3 in a static field other code can read.
 */
package com.obdafen.qzapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obdafen.qzapp.fragment.TwoFragment;

/**
 * The launcher. Of its bottom tabs, this app holds the fourth, TwoFragment (currentTab 3).
 */
public class MainActivity extends Activity {
    public static int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing TwoFragment, and adding again
        // would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new TwoFragment()).commit();
        }
        currentTab = 3;
    }
}
