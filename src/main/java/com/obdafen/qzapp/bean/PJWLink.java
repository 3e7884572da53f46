/*
 * Holds four forms of a goods' link, read through getters; each starts as "", so an empty check
 * finds a missing form.
 */
package com.obdafen.qzapp.bean;

/**
 * GenByGoodsId's links for a goods; each is "" when absent.
 */
public class PJWLink {
    public String url = "";
    public String shortUrl = "";
    public String schemaUrl = "";
    public String fastUrl = "";

    public String getUrl() {
        return url;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public String getFastUrl() {
        return fastUrl;
    }
}
