package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The share platforms and the share itself. The template's "share_plant" names the platforms.
 * Message and e-mail hand the text to the phone's own apps; the others go through their SDKs,
 * which cannot be had: Weibo's is a stand-in (SinaWeibo), and QQ, QQ zone, WeChat and Tencent
 * Weibo have none in the build, so their share is reported not done.
 */
public class ShareUtils {
    /**
     * SinaWeibo's cancel and fail callbacks use this too, so every platform shows the same text.
     */
    public static final String SHARE_NOT_DONE = "分享未完成";
    /** The picture of the last share, loaded by displayImg. */
    public static Bitmap loadBitmap;

    public interface IDisplayImgListener {
        void displayListener(Bitmap loadImage);
    }

    /** Told whether a share was done. */
    public interface IShareListener {
        void onShare(boolean done);
    }

    /**
     * Platforms come in the template's order. Each key is trimmed first, and a key that is neither
     * Weibo nor in NAMES is skipped, so the list can be empty. activity is not read.
     */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> plats = new ArrayList<>();
        for (String key : ConfigureUtils.readSharePlat()) {
            key = key.trim();
            if (SharePlatform.SHARE_SINA.equals(key)) {
                plats.add(new SinaWeibo());
            } else if (NAMES.containsKey(key)) {
                plats.add(new Platform(key));
            }
        }
        return plats;
    }

    /**
     * A null share counts as not done. The listener hears the result at once, and for Weibo that
     * result is always false. sign is not read.
     */
    public static void startShare(Activity activity, String sign, IShare share, Bundle bundle, IShareListener listener) {
        boolean done = share != null && share.share(activity, bundle);
        if (listener != null) {
            listener.onShare(done);
        }
    }

    /**
     * The brief as plain text, at most 100 characters, as the share text.
     */
    public static String getShareContent(String brief) {
        if (TextUtils.isEmpty(brief)) {
            return "";
        }
        // Html.fromHtml strips tags before the trim and the cut, so the 100 counts visible
        // characters. A 150-character text keeps its first 100.
        String text = Html.fromHtml(brief).toString().trim();
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    /**
     * The share picture: the copy downloaded before at once, or null while it is fetched; the
     * listener hears when it is there (with null when it could not be had, so that a share that
     * waits for it still starts).
     */
    public static Bitmap displayImg(Activity activity, String url, final IDisplayImgListener listener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The file name is the md5 of the url, so later calls read the same url from the cache
        // folder instead of downloading it again. An empty file counts as missing.
        final String dir = activity.getCacheDir().getPath();
        final String name = Util.md5(url);
        File file = new File(dir, name);
        if (file.exists() && file.length() > 0) {
            loadBitmap = BitmapFactory.decodeFile(file.getPath());
            return loadBitmap;
        }
        DataRequestUtil.getInstance(activity).downLoad(url, dir, name, new DataRequestUtil.FileResponseListener() {
            @Override
            public void successResponse(File f) {
                loadBitmap = BitmapFactory.decodeFile(f.getPath());
                if (listener != null) {
                    listener.displayListener(loadBitmap);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Cleared here so a picture from an earlier share is not shared instead.
                loadBitmap = null;
                if (listener != null) {
                    listener.displayListener(null);
                }
            }
        }, null);
        // The caller gets null for now; the picture reaches it only through the listener.
        return null;
    }

    private static final Map<String, String> NAMES = new java.util.HashMap<String, String>() {
        {
            put(SharePlatform.SHARE_MESSAGE, "短信");
            put(SharePlatform.SHARE_EMAIL, "邮件");
            put(SharePlatform.SHARE_QQ, "QQ");
            put(SharePlatform.SHARE_QQZONE, "QQ空间");
            put(SharePlatform.SHARE_WEIXINFRIEND, "微信好友");
            put(SharePlatform.SHARE_WEIXINTIMELINE, "朋友圈");
            put(SharePlatform.SHARE_TENXUN, "腾讯微博");
        }
    };

    /** A platform other than Weibo. */
    private static class Platform implements IShare {
        private final String mKey;

        Platform(String key) {
            mKey = key;
        }

        @Override
        public String getKey() {
            return mKey;
        }

        @Override
        public int getIcon(Map<String, Integer> icons) {
            Integer icon = icons.get(mKey);
            return icon == null ? 0 : icon;
        }

        @Override
        public String getName() {
            return NAMES.get(mKey);
        }

        @Override
        public boolean share(Activity activity, Bundle bundle) {
            // The title and the link, joined by one space, make the message text. E-mail uses the
            // title as subject and the content plus the link as body.
            String text = bundle.getString("title", "") + " " + bundle.getString("content_url", "");
            Intent intent = null;
            if (SharePlatform.SHARE_MESSAGE.equals(mKey)) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
            } else if (SharePlatform.SHARE_EMAIL.equals(mKey)) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title", ""));
                intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("content", "") + "\n" + bundle.getString("content_url", ""));
            }
            // QQ, QQ zone, WeChat and Tencent Weibo leave intent null and fall through to the
            // not-done toast. So does a phone with no app for the intent.
            if (intent != null) {
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            CustomToast.showToast(activity, SHARE_NOT_DONE, 0);
            return false;
        }
    }
}
