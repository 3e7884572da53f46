/*
 * Integer tags that callers pass with each backend request so that HttpClient's reply handling can
 * choose the Message and bean for the reply. Values must stay distinct, because result() switches
 * on them.
 */
package com.obdafen.qzapp.h;

/**
 * Tells HttpClient which request a reply belongs to.
 */
public class ActionCodes {
    public static final int LOGIN_TOKEN = 1;
    public static final int GET_RECOMMEND = 2;
    public static final int PDD_IS_BIND_AUTH = 3;
    public static final int USER_ROBOT_LIST = 4;
    public static final int SEND_CIRCLE = 5;
    public static final int SEND_TO_GROUP = 6;
    public static final int GOODS_PROMOTION = 7;
    public static final int PDD_IS_SUBSIDY = 8;
    public static final int RECOMMEND_TEXT_TO_GOODS = 9;
    public static final int USER_ROBOT_WX_LIST = 10;
    /**
     * Codes 11 to 17 all fall to result()'s default case, so each one yields a PJW_LINK_RESULT
     * carrying a PJWLink. They differ only in the actionCode that a failure message carries as
     * arg2.
     */
    public static final int GEN_BY_GOODS_ID_JD = 11;
    public static final int GEN_BY_GOODS_ID_PDD = 12;
    public static final int GEN_BY_GOODS_ID_WPH = 13;
    public static final int GEN_BY_GOODS_ID_SN = 14;
    public static final int GEN_BY_GOODS_ID_DY = 15;
    public static final int GEN_BY_GOODS_ID_MX = 16;
    public static final int GEN_BY_GOODS_ID_DEFAULT = 17;
}
