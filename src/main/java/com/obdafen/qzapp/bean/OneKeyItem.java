/*
 * goodsList has no default, so it is null when absent; text defaults to an empty string.
 */
package com.obdafen.qzapp.bean;

import java.util.List;

/**
 * RecommendTextToGoods' answer: the text with this user's links, and the goods it names.
 */
public class OneKeyItem {
    public String text = "";
    public List<CommodityDetails290> goodsList;

    public String getText() {
        return text;
    }

    public List<CommodityDetails290> getGoodsList() {
        return goodsList;
    }
}
