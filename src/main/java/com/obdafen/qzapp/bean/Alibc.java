/*
 * Plain data filled from a reply; fields default to "" and an empty Tips, so an object built
 * without a key keeps these defaults rather than null.
 */
package com.obdafen.qzapp.bean;

/**
 * GoodsPromotion's links for a Taobao or Tmall goods, and the tip to show before opening them.
 */
public class Alibc {
    public String couponlink = "";
    public String pid = "";
    public String pwd = "";
    public String shareshortlink = "";
    /**
     * Non-null by default, so getTips().getType() works on a fresh object without a check.
     */
    public Tips tips = new Tips();

    public String getCouponlink() {
        return couponlink;
    }

    public String getPid() {
        return pid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getShareshortlink() {
        return shareshortlink;
    }

    public Tips getTips() {
        return tips;
    }

    /**
     * type "hb" is a red-packet tip, told apart by key; any other type is a rule tip.
     */
    public static class Tips {
        public String type = "";
        public String key = "";
        public String ruleurl = "";
        /**
         * The message that both TipDialog and RuleTipDialog show.
         */
        public String text = "";

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public String getRuleurl() {
            return ruleurl;
        }

        public String getText() {
            return text;
        }
    }
}
