package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parsers of the card home page. The page's answer is a JSON array of cards, each
 * {"cssid", "title", "front_color", "is_front_title", "more_link", "dingbian_outer_show",
 * "dingbian_inner_show", "data": [items]}; it becomes the rows CardListTypeTwoAdapter shows: a
 * header row when the card has a title, then the card's items, each drawn by the view of the
 * card's cssid. The first and last row of a card carry its top and bottom lines (firstItem,
 * lastItem).
 */
public class CardJosnUtil {

    /** Cards whose items are drawn together in one row (grids, the slide), as its childs_data. */
    private static final List<String> ONE_ROW_CARDS = Arrays.asList("8", "17", "21", "22", "23", "25");
    /** Cards that draw their own content (weather, stocks, the user's channels) in one row. */
    private static final List<String> OWN_DATA_CARDS = Arrays.asList("12", "19", "20");

    /**
     * Item keys are the CardItemBean fields (content_id, module_id, title, brief, outlink,
     * indexpic, childs_data, isAD and the ad fields...); pictures are the API's image objects.
     * Throws JSONException when the answer is no array of cards.
     */
    public static ArrayList<CardItemBean> getCardList(String json) throws JSONException {
        JSONArray cards = new JSONArray(json);
        ArrayList<CardItemBean> rows = new ArrayList<>();
        // Shared across all cards: only the first row of the first card 17 in the answer is marked
        // firstSlider.
        boolean slider = false;
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            // Entries that are not objects are skipped.
            if (card == null) {
                continue;
            }
            String cssid = BaseJsonUtil.parseJsonBykey(card, "cssid");
            ArrayList<CardItemBean> group = new ArrayList<>();
            if (!Util.isEmpty(BaseJsonUtil.parseJsonBykey(card, "title"))) {
                // The header is parsed from the card object itself. Its childs_data is cleared so
                // it does not carry the card's items.
                CardItemBean header = BaseJsonUtil.parse(card, CardItemBean.class);
                header.setIs_title("1");
                header.setChilds_data(null);
                group.add(header);
            }
            JSONArray data = card.optJSONArray("data");
            // These cards give exactly one row, whatever the number of items. Only one-row cards
            // fill its childs_data; own-data cards leave it empty.
            if (ONE_ROW_CARDS.contains(cssid) || OWN_DATA_CARDS.contains(cssid)) {
                CardItemBean row = new CardItemBean();
                if (ONE_ROW_CARDS.contains(cssid)) {
                    row.setChilds_data(getPicList(data));
                }
                group.add(row);
            } else {
                // A card with no data array adds no item rows. With no title either, its group
                // stays empty and the card is dropped.
                for (int j = 0; data != null && j < data.length(); j++) {
                    group.add(getItem(data.optJSONObject(j)));
                }
            }
            for (CardItemBean row : group) {
                // Header rows get no cssid or border flags, so the adapter draws them as headers.
                if (!"1".equals(row.getIs_title())) {
                    row.setCssid(cssid);
                    row.setDingbian_outer_show(BaseJsonUtil.parseJsonBykey(card, "dingbian_outer_show"));
                    row.setDingbian_inner_show(BaseJsonUtil.parseJsonBykey(card, "dingbian_inner_show"));
                }
                if ("17".equals(cssid) && !slider) {
                    row.setFirstSlider(true);
                    slider = true;
                }
            }
            if (group.size() > 0) {
                // A card of a single row marks it both first and last.
                group.get(0).setFirstItem(true);
                group.get(group.size() - 1).setLastItem(true);
                rows.addAll(group);
            }
        }
        return rows;
    }

    private static CardItemBean getItem(JSONObject obj) {
        CardItemBean bean = BaseJsonUtil.parse(obj, CardItemBean.class);
        JSONObject indexpic = obj == null ? null : obj.optJSONObject("indexpic");
        if (bean.getIndexpic() != null && indexpic != null) {
            // The picture URL is the plain concatenation host + dir + filepath + filename, with no
            // separators added.
            bean.getIndexpic().setUrl(BaseJsonUtil.parseJsonBykey(indexpic, "host") + BaseJsonUtil.parseJsonBykey(indexpic, "dir")
                    + BaseJsonUtil.parseJsonBykey(indexpic, "filepath") + BaseJsonUtil.parseJsonBykey(indexpic, "filename"));
        }
        return bean;
    }

    private static ArrayList<CardPicBean> getPicList(JSONArray data) {
        ArrayList<CardPicBean> list = new ArrayList<>();
        for (int j = 0; data != null && j < data.length(); j++) {
            CardPicBean pic = BaseJsonUtil.parse(data.optJSONObject(j), CardPicBean.class);
            // Entries that parse to null are left out of the list.
            if (pic != null) {
                list.add(pic);
            }
        }
        return list;
    }

    /**
     * Stock quotes of card 19: a JSON array of {"name", "nowPrice", "range", "rise"}; null when
     * the answer is no such array.
     */
    public static List<StackBean> parseStack(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<StackBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an entry that is not an object, so one bad entry makes
                // the whole result null.
                list.add(BaseJsonUtil.parse(array.getJSONObject(i), StackBean.class));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
