/*
 * Writes the launching intent's extras as "key: value" lines in a scrolling text view; the empty
 * subclasses only give each caller its own activity class.
 */
package com.obdafen.qzapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * Shows, plainly, what the intent that opened it carries: a line per extra.
 */
public class ExtrasActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A TreeSet sorts the keys alphabetically instead of following the Bundle's own order;
            // no extras leaves the view empty.
            for (String key : new TreeSet<>(extras.keySet())) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
