package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The media module's answers: VOD columns and programmes (column, vod, related_content: arrays
 * of objects whose keys are VodBean's fields), a programme's detail (item) and live channels
 * (channel_detail). Pictures may be image objects. A body that is no list gives an empty list.
 */
public class MixMediaJsonParse extends BaseJsonUtil {

    public static ArrayList<VodBean> getVodList(String json) {
        return getBeanList(json, VodBean.class);
    }

    /** The item's "video" is an object {m3u8, stream[...]}: its m3u8 is what is played. */
    public static VodBean getVodDetailBean(JSONObject obj) {
        // If parse gives null, the video object is not read and null is returned.
        VodBean bean = parse(obj, VodBean.class);
        JSONObject video = obj.optJSONObject("video");
        if (bean != null && video != null) {
            // The video field becomes the m3u8 string; an item without a video object keeps what
            // parse put there.
            bean.setVideo(parseJsonBykey(video, "m3u8"));
        }
        return bean;
    }

    public static ArrayList<MixMediaChannelBean> getChannelData(String json) {
        return getBeanList(json, MixMediaChannelBean.class);
    }
}
