package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;

import org.json.JSONObject;

/**
 * The ads of a video: the "ad" object of an item holds one ad object per moment, "start"
 * (pre-roll), "pause", "end", "live_start" and "live_pause", each {type, material, link, time,
 * is_over}. Moments without an ad are left null, so an empty object gives an AdBaseBean that
 * isNull().
 */
public class ADJsonUtil extends BaseJsonUtil {

    public static AdBaseBean getAdBean(JSONObject ad) {
        AdBaseBean bean = new AdBaseBean();
        bean.setStart_bean(one(ad, "start"));
        bean.setPause_bean(one(ad, "pause"));
        bean.setEnd_bean(one(ad, "end"));
        bean.setLive_start_bean(one(ad, "live_start"));
        bean.setLive_pause_bean(one(ad, "live_pause"));
        return bean;
    }

    private static AdBean one(JSONObject ad, String key) {
        // A null ad object leaves every moment null.
        JSONObject o = ad == null ? null : ad.optJSONObject(key);
        // An empty {} counts as no ad, so "start":{} shows no pre-roll rather than a blank bean.
        return o == null || o.length() == 0 ? null : parse(o, AdBean.class);
    }
}
