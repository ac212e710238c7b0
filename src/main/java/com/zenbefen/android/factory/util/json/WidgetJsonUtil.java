package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.MyJiFenBean;

import java.util.ArrayList;

/**
 * Parsers of the user-centre widgets' answers.
 */
public class WidgetJsonUtil extends BaseJsonUtil {

    /**
     * The points log: an array of days, each {"dateline":…, "lists":[{title, remark, icon,
     * credit1}, …]}. An error answer gives an empty list.
     */
    public static ArrayList<MyJiFenBean> parseMyjiFen(String json) {
        // The nested day lists are read by MyJiFenBean's field names, like every BaseJsonUtil
        // bean.
        return getBeanList(json, MyJiFenBean.class);
    }
}
