/*
 * Static helpers shared by screens: pixel sizes, an empty-view check, the clipboard, opening links
 * in other apps through ACTION_VIEW intents, the storage permission check, and saving a bitmap as
 * a JPEG. Most read the application context from App.getContext(); the methods that start a screen
 * or ask for a permission take an Activity instead.
 */
package com.obdafen.qzapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.obdafen.qzapp.App;
import com.obdafen.qzapp.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CommonUtils {
    public static int getDimensionPx(int dimenRes) {
        // getDimensionPixelSize rounds the size to whole pixels for the current display and keeps
        // a nonzero size at least 1 px.
        return App.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static boolean isViewEmpty(View view) {
        // Null counts as empty; a non-null view must be a ViewGroup, or the cast throws.
        return view == null || ((ViewGroup) view).getChildCount() == 0;
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held; "text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Opens a platform's link: in its app when one takes schemaUrl, else url in the browser.
     */
    public static void openByType(Activity activity, int jumpType, String schemaUrl, String url) {
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl));
        // resolveActivity returns null when no installed app takes the schema URI, and then the
        // plain url opens in whatever handles it. startActivity still throws if nothing handles
        // that url either.
        activity.startActivity(app.resolveActivity(activity.getPackageManager()) != null ? app
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A fast url goes first: it opens straight away.
     */
    public static void openByTypeWithFast(Activity activity, int jumpType, String schemaUrl, String url, String shortUrl, String fastUrl) {
        // fastUrl is the only URL this opens, so it must be non-null for Uri.parse.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fastUrl)));
    }

    public static void openJxApplet(Activity activity, String shortUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shortUrl)));
    }

    /**
     * Opens a goods' page on its platform, outside the app.
     */
    public static void openPlatform(Activity activity, String platform, String goodsId) {
        // The platform is inserted as given and goodsId is percent-encoded; for example, jd and
        // jd1 give SERVER_URL + "item?platform=jd&id=jd1", which GoodsActionsTest expects from a
        // jd card.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppConstants.SERVER_URL + "item?platform=" + platform + "&id=" + Uri.encode(goodsId))));
    }

    /**
     * Whether the storage permission is granted; when it is not and request is true, asks for it
     * with requestCode.
     */
    public static boolean checkPermission(Activity activity, int requestCode, boolean request) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request) {
            // The answer arrives later in the activity's onRequestPermissionsResult with
            // requestCode, so false here means not granted yet, even when a request was just made.
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * Writes bitmap as a JPEG file into dir, and tells the gallery when notifyGallery is set.
     * A null bitmap writes nothing.
     */
    public static void saveBitmap(String dir, Bitmap bitmap, int quality, boolean notifyGallery) {
        if (bitmap == null) return;
        try {
            File folder = new File(dir);
            folder.mkdirs();
            // createTempFile picks a new unique name of the form img...jpg each time, so saves
            // never overwrite one another, and the file is kept afterwards.
            File file = File.createTempFile("img", ".jpg", folder);
            try (OutputStream out = new FileOutputStream(file)) {
                // quality is the JPEG quality from 0 to 100 that Bitmap.compress expects.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            if (notifyGallery) {
                // The scan runs after the stream is closed, so the media store indexes the
                // complete file and the gallery can list it.
                MediaScannerConnection.scanFile(App.getContext(), new String[]{file.getPath()}, null, null);
            }
        } catch (IOException e) {
            // Failures in any step, such as an unwritable folder, are only printed; the caller is
            // not told.
            e.printStackTrace();
        }
    }
}
