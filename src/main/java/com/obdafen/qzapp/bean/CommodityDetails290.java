/*
 * Plain data for one goods, filled from JSON and read through getters. Amounts such as price,
 * coupon, cost and commission stay strings, exactly as received.
 */
package com.obdafen.qzapp.bean;

/**
 * A goods. imageList, couponInfo and cpsType are JSON texts; jxFlags is null when the goods has
 * none.
 */
public class CommodityDetails290 {
    public String id = "";
    public String sales = "";
    public String price = "";
    public String normalCommission = "";
    public String cost = "";
    public String coupon = "";
    public String desc = "";
    public String save = "";
    public String imageUrl = "";
    /**
     * Has no default, unlike most fields, so a missing image list reads as null rather than "".
     */
    public String imageList;
    /**
     * Also null by default when absent.
     */
    public String couponInfo;
    /**
     * JSON text of a CpsType; RecommendAdapter373 parses it to get the platform code.
     */
    public String cpsType = "";
    public String jxJumpParam = "";
    public String jdJumpParam = "";
    public String jxFlags;
    /**
     * Defaults to false when the reply lacks it; code reads it through getIsLowerPrice.
     */
    public boolean isLowerPrice;
    public String lowerPriceRuleUrl = "";
    public String source = "";
    public String sourceId = "";
    public String goodsSign = "";

    public String getId() {
        return id;
    }

    public String getSales() {
        return sales;
    }

    public String getPrice() {
        return price;
    }

    public String getNormalCommission() {
        return normalCommission;
    }

    public String getCost() {
        return cost;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getDesc() {
        return desc;
    }

    public String getSave() {
        return save;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageList() {
        return imageList;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getCpsType() {
        return cpsType;
    }

    public String getJxJumpParam() {
        return jxJumpParam;
    }

    public String getJdJumpParam() {
        return jdJumpParam;
    }

    public String getJxFlags() {
        return jxFlags;
    }

    public boolean getIsLowerPrice() {
        return isLowerPrice;
    }

    public String getLowerPriceRuleUrl() {
        return lowerPriceRuleUrl;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getGoodsSign() {
        return goodsSign;
    }
}
