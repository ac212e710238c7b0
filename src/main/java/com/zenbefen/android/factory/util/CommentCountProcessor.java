package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the comment count of one content (api comment/comment_count_url with cmid, app_uniqueid,
 * mod_uniqueid, content_id, column_id) and tells the handler: what 2000 with the count in arg1, or
 * what 2001 when it could not be had.
 */
public class CommentCountProcessor {
    public static final int COUNT_OK = 2000;
    public static final int COUNT_FAILED = 2001;

    public void getCommentCount(Context mContext, Map<String, String> params, final Handler handler) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_count_url", params);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The message starts as a failure and only a parsed count makes it COUNT_OK. Any
                // JSON or number error still reaches the handler as 2001, with arg1 0.
                Message msg = handler.obtainMessage(COUNT_FAILED);
                try {
                    // comment_num must be integer text: "12" gives 12, while "1.5" or "" fails.
                    msg.arg1 = Integer.parseInt(JsonUtil.parseJsonBykey(new JSONObject(t), "comment_num"));
                    msg.what = COUNT_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The error text is dropped; the handler gets only the what.
                handler.sendEmptyMessage(COUNT_FAILED);
            }
        });
    }
}
