/*
 * Parsed from a goods' cpsType JSON text; both fields default to an empty string.
 */
package com.obdafen.qzapp.bean;

/**
 * A goods' platform: its code ("tb", "pdd", "jd", ...) and logo.
 */
public class CpsType {
    public String code = "";
    public String logo = "";

    public String getCode() {
        return code;
    }

    public String getLogo() {
        return logo;
    }
}
