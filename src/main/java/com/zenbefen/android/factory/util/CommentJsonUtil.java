package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;

import java.util.List;

/**
 * Reads the answer to a posted comment: a list of ScoreBean ({state, copywriting_credit,
 * copywriting}), an array or a lone object; empty for an answer that holds none.
 */
public class CommentJsonUtil extends BaseJsonUtil {

    public static List<ScoreBean> getScore(String json) {
        // Both answer shapes and the empty answer are left to getBeanList; this only names the
        // bean.
        return getBeanList(json, ScoreBean.class);
    }
}
