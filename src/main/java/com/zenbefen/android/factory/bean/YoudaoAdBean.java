package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The Youdao ad slots the app holds (Variable.YD_AD_BEAN). Only the slider slots are used: each
 * adds one ad page to the first carousel card, loaded through the ad SDK by its ad_id.
 */
public class YoudaoAdBean {

    /**
     * No setter. The list is null until it is filled, and each entry adds one ad page to the first
     * carousel card.
     */
    private ArrayList<YouDaoeChildAdBean> slider;

    public ArrayList<YouDaoeChildAdBean> getSlider() {
        return slider;
    }

    /**
     * One ad slot; the ad itself comes from the SDK at display time.
     */
    public static class YouDaoeChildAdBean {

        /**
         * Id handed to the ad SDK to load this slot's ad.
         */
        private String ad_id;

        public String getAd_id() {
            return ad_id;
        }

        public void setAd_id(String ad_id) {
            this.ad_id = ad_id;
        }
    }
}
