/*
 * Holds app-wide keys, paths and flags; SERVER_URL reads a string resource when the class loads,
 * so this class must first load after App.onCreate has stored the context.
 */
package com.obdafen.qzapp;

import android.os.Environment;

public class AppConstants {
    public static final String EXTRA_URL = "url";
    public static final String IMAGE_SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/qzapp";
    /**
     * The backend's address, from the server_url setting.
     */
    public static final String SERVER_URL = App.getContext().getString(R.string.server_url);
    public static boolean PDD_AUTH_VALID = false;
    public static String PDD_AUTH_RESPONSE = "";
}
