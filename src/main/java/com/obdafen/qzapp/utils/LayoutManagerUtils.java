/*
 * Hands out vertical or horizontal LinearLayoutManagers, never reversed, from one shared instance.
 * Each call builds a new manager, because a layout manager can serve only one RecyclerView.
 */
package com.obdafen.qzapp.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LayoutManagerUtils {
    private static final LayoutManagerUtils INSTANCE = new LayoutManagerUtils();

    public static LayoutManagerUtils getInstance() {
        return INSTANCE;
    }

    public LinearLayoutManager createLayoutManager(Context context, boolean horizontal) {
        return new LinearLayoutManager(context, horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false);
    }
}
