/*
 * Data for a page of recommendations: a list of RecommendList entries, each with its text, images,
 * share code, tutorial page and optional goods.
 */
package com.obdafen.qzapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of GetRecommend.
 */
public class Recommend373 {
    /**
     * Starts as an empty list, so a page without entries yields zero rows rather than null.
     */
    public List<RecommendList> recommendList = new ArrayList<>();

    public List<RecommendList> getRecommendList() {
        return recommendList;
    }

    public static class RecommendList {
        public String id = "";
        public String content = "";
        public String reasons = "";
        /**
         * Image URLs, empty by default.
         */
        public List<String> imgList = new ArrayList<>();
        public int recommendType;
        public String cpsType = "";
        public String newTpwd = "";
        public String tutorialUrl = "";
        /**
         * Null when the entry has no goods; RecommendAdapter373 then blanks the goods line and
         * hides its actions.
         */
        public CommodityDetails290 commodityDetails290;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getReasons() {
            return reasons;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public int getRecommendType() {
            return recommendType;
        }

        public String getCpsType() {
            return cpsType;
        }

        public String getNewTpwd() {
            return newTpwd;
        }

        public String getTutorialUrl() {
            return tutorialUrl;
        }

        public CommodityDetails290 getCommodityDetails290() {
            return commodityDetails290;
        }
    }
}
