/*
 * Carries a token and two micro ids, the same three values UserStore keeps under matching keys.
 */
package com.obdafen.qzapp.bean;

public class LoginToken {
    public String token = "";
    public String microId = "";
    public String wechatMicroId = "";

    public String getToken() {
        return token;
    }

    public String getMicroId() {
        return microId;
    }

    public String getWechatMicroId() {
        return wechatMicroId;
    }
}
