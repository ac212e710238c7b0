/*
 * Keeps one okhttp3 websocket for a live channel's danmaku. connect replaces any open socket, and
 * incoming text frames are handed to the main thread and drawn on the layout's danmaku layer.
 * sendMessage writes the user's comment as a JSON frame on the same socket. disconect and
 * onDestroy close the socket, and onDestroy also drops drawings still queued on the handler.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.views.VideoViewLayout;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The danmaku of a live channel, over a websocket (okhttp3's): comments of other viewers
 * arrive as JSON objects {content, color, font_size, model} and go on the layout's danmaku
 * layer; the user's own are sent the same way.
 */
public class DanmakuLiveDataUtil {
    private final VideoViewLayout mLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null before connect, after disconect, or when the URL could not be parsed; sendMessage does
     * nothing then.
     */
    private WebSocket mSocket;

    public DanmakuLiveDataUtil(Context context, VideoViewLayout layout) {
        mLayout = layout;
    }

    public void connect(String url) {
        disconect();
        try {
            // newWebSocket returns at once and connects in the background. Request.Builder.url
            // throws IllegalArgumentException for a URL it cannot parse, which the catch below
            // handles.
            mSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, final String text) {
                    // onMessage runs on okhttp's own thread, so the view work is posted to the
                    // main looper.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(text);
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            mSocket = null; // no websocket_link configured
        }
    }

    public void sendMessage(DanmuBean bean) {
        if (mSocket == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("content", bean.getContent());
            message.put("color", bean.getColor());
            message.put("font_size", bean.getFontsize());
            message.put("model", bean.getModel());
            message.put("source_id", bean.getSource_id());
            mSocket.send(message.toString());
        } catch (Exception e) {
            // a comment that cannot be written is not sent
        }
    }

    public void disconect() {
        if (mSocket != null) {
            // 1000 is the websocket normal-closure code.
            mSocket.close(1000, null);
            mSocket = null;
        }
    }

    public void onDestroy() {
        disconect();
        // Drops shows still queued on the handler, so no comment is added after the page is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void show(String text) {
        DanmakuUtil danmaku = mLayout.getDanmakuUtil();
        try {
            JSONObject item = new JSONObject(text);
            if (danmaku != null) {
                // Comments are placed at the layer's current time, not at a time carried in the
                // message. No border colour is passed, so they are drawn unframed.
                danmaku.addDanmaku(item.optString("content"), ConvertUtils.toInt(item.optString("model"), 1), true, true,
                        danmaku.getCurrentPosition(), ConvertUtils.toInt(item.optString("font_size"), 14),
                        DanmakuDataUtil.parseColor(item.optString("color")), 0);
            }
        } catch (Exception e) {
            // not a comment
        }
    }
}
