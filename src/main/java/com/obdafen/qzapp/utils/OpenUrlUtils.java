/*
 * Opens a link with a plain ACTION_VIEW intent and lets Android pick the app or browser; pid and
 * extra do not change the intent.
 */
package com.obdafen.qzapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlUtils {
    /**
     * Opens a Taobao or Tmall link; the pid is already part of the link that GoodsPromotion made.
     */
    public static void openLink(Activity activity, String url, String pid, Object extra) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
