/*
 * Holds a coupon's id, link and price as strings; only price has a setter, so callers may replace
 * it.
 */
package com.obdafen.qzapp.bean;

public class Coupon {
    public String id = "";
    public String link = "";
    public String price = "";

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
