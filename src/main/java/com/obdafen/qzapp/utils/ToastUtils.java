/*
 * Shows a short toast whose view is a TextView with white text on a colour resource, in place of
 * the standard toast layout.
 */
package com.obdafen.qzapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A toast of text on the colour colorRes.
     */
    public static void show(Context context, String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(context.getColor(colorRes));
        // Padding is in raw pixels, so the toast looks smaller on denser screens.
        view.setPadding(32, 16, 32, 16);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
