/*
 * Polls a URL for a VOD item's barrage on the main thread and adds each new comment to the danmaku
 * layer of a VideoViewLayout. start posts mPoll, which issues the request and reschedules itself
 * every INTERVAL ms until cancel. Each answer goes to show, which skips ids already in mShown. The
 * layer is fetched from the layout on every answer, so a layer created after start is still used.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.VideoViewLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The danmaku of a VOD item: polls the barrage list (comment_get_barrage) every few seconds and
 * puts each comment not shown yet on the layout's danmaku layer. The list is a JSON array of
 * {id, content, color ("#rrggbb"), font_size, model}.
 */
public class DanmakuDataUtil {
    /**
     * Delay in ms between issuing one request and issuing the next.
     */
    private static final long INTERVAL = 5000;
    private final Context mContext;
    private final VideoViewLayout mLayout;
    private final String mUrl;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids already put on the layer. HashSet.add returns false for a repeat, so a comment that
     * comes back in every poll is shown once. The set is never cleared, so a restart keeps old ids
     * out as well.
     */
    private final java.util.Set<String> mShown = new java.util.HashSet<String>();
    private boolean mCancelled;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            DataRequestUtil.getInstance(mContext).request(mUrl, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    show(response);
                }
            }, null);
            // Rescheduled as soon as request() returns, not in its callback, so polling goes on
            // whether or not an answer arrives.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public DanmakuDataUtil(Context context, VideoViewLayout layout, String url) {
        mContext = context;
        mLayout = layout;
        mUrl = url;
    }

    public void start() {
        mCancelled = false;
        // Removing first keeps a second start from running two poll chains at once.
        mHandler.removeCallbacks(mPoll);
        mHandler.post(mPoll);
    }

    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mPoll);
    }

    void show(String response) {
        DanmakuUtil danmaku = mLayout.getDanmakuUtil();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // mCancelled is checked per item, so a cancel while an answer is being shown stops
                // further additions. A null layer skips every item without recording its id, so
                // those comments can still show on a later poll.
                if (mCancelled || danmaku == null || !mShown.add(item.optString("id"))) {
                    continue;
                }
                danmaku.addDanmaku(item.optString("content"), ConvertUtils.toInt(item.optString("model"), 1), false, false,
                        danmaku.getCurrentPosition(), ConvertUtils.toInt(item.optString("font_size"), 14),
                        parseColor(item.optString("color")), 0);
            }
        } catch (Exception e) {
            // not a list: nothing to show this time
        }
    }

    static int parseColor(String color) {
        try {
            // A value without the hash, e.g. "ff0000", becomes "#ff0000". Anything
            // Color.parseColor rejects, a missing value included, falls back to white.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
}
