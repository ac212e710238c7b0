package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The download button that the article puts over a video of its body: "下载", then the percent
 * while the video downloads, then "已下载".
 */
public class VideoDownloadIcon extends TextView {
    private String mVideoUrl;

    public VideoDownloadIcon(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        // Black at 0x99 alpha, about 60% opaque, so the white text stays readable over the video
        // frame.
        setBackgroundColor(0x99000000);
        setText("下载");
    }

    public void setVideoUrl(String videoUrl) {
        // Only kept for the caller; the view itself never reads it.
        mVideoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setProgress(int progress) {
        // Shown as given, with no clamping: 42 shows "42%".
        setText(progress + "%");
    }

    public void downloadSuccess() {
        setText("已下载");
    }
}
