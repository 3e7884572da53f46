/*
 * Reads and writes the signed-in user's values as strings in the private "user" SharedPreferences;
 * each getter returns "" for a key that was never set.
 */
package com.obdafen.qzapp.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdafen.qzapp.App;

/**
 * The signed-in user and what the app keeps for them.
 */
public class UserStore {
    private static SharedPreferences prefs() {
        // Needs App.onCreate to have run, since it goes through App.getContext().
        return App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void set(String key, String value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean isLoggedIn() {
        // Setting the user to "" therefore signs out.
        return !getUser().equals("");
    }

    public static String getUser() {
        return get("user");
    }

    public static void setUser(String user) {
        set("user", user);
    }

    public static String getToken() {
        return get("token");
    }

    public static void setToken(String token) {
        set("token", token);
    }

    public static String getMicroId() {
        return get("microId");
    }

    public static void setMicroId(String microId) {
        set("microId", microId);
    }

    public static String getWechatMicroId() {
        return get("wechatMicroId");
    }

    public static void setWechatMicroId(String wechatMicroId) {
        set("wechatMicroId", wechatMicroId);
    }

    public static String getTipKey() {
        return get("tipKey");
    }

    public static void setTipKey(String tipKey) {
        set("tipKey", tipKey);
    }

    public static String getRuleChoice() {
        return get("ruleChoice");
    }

    public static void setRuleChoice(String ruleChoice) {
        set("ruleChoice", ruleChoice);
    }
}
