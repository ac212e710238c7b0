/*
 * Shows the share platforms in a grid inside a full-width window and passes the chosen platform,
 * with the prepared text, link, title and picture, to ShareUtils.startShare. onCreate reads the
 * share fields from the bundle and logs the text fields. createView then defaults empty fields,
 * trims and tags the text, loads the platform list, binds views, fills the grid and last widens
 * the window. The platform from the last click stays in share so onNewIntent can route a Weibo
 * result to it. The static module is exposed through getModule.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.factorysharelibrary.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareOldActivity extends BaseActivity {
    private GridView grid;
    private View pop_layout_plat;
    private TextView cancel_btn;
    /**
     * Grid contents by position; loaded in createView before initView, since the adapter's
     * getCount and getView read it.
     */
    private ArrayList<IShare> plats = null;
    private WbShareHandler shareHandler;
    //我的内容

    private String content = "", content_url = "", img_url = "", img_path = "", title = "";
    private boolean isOnlyImage = false;//只分享图片
    /**
     * Set on each grid click and read by onNewIntent; null until the first click.
     */
    private IShare share;

    public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
            + "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
            + "get_intimate_friends_weibo,match_nick_tips_weibo";
    /**
     * Static, so every instance writes the same value and it remains after the activity closes.
     */
    private static String module = "";
    private String share_from = "";
    private Context mContext;

    /**
     * Keeps the picture returned by ShareUtils.displayImg so only the first click with a picture
     * URL triggers a load.
     */
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        content = bundle.getString("content");
        content_url = bundle.getString("content_url");
        img_url = bundle.getString("pic_url");
        img_path = bundle.getString("pic_path");
        isOnlyImage = bundle.getBoolean("only_image");
        title = bundle.getString("title");
        share_from = bundle.getString("share_from");
        module = bundle.getString("module");
        isNightMode = bundle.getBoolean("is_night_mode");
        wx_share_is_bitmap = bundle.getString("wx_share_is_bitmap");

        // Logs the values as received, before createView replaces empty ones or trims the text.
        Util.log("content:" + content);
        Util.log("content_url:" + content_url);
        Util.log("img_url:" + img_url);
        Util.log("img_path:" + img_path);
        Util.log("title:" + title);

        createView();
    }
    private boolean isNightMode;//是否是夜间模式
    private void createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
        setContentView(view);
        // Null or empty fields become defaults so later length math and bundle writes work on real
        // strings: default share URL, app name as title, and a single space as text.
        if (TextUtils.isEmpty(content_url)) {
            content_url = Variable.SHARE_URL_DEFAULT;
        }
        if (TextUtils.isEmpty(img_url)) {
            img_url = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = Variable.APP_NAME_ZH;
        }
        if (TextUtils.isEmpty(content)) {
            content = " ";
        }


        // A non-empty share_from overrides the configured client name as the tag appended to the
        // text.
        String from_text = ConfigureUtils.getShareClientName();
        if (!TextUtils.isEmpty(share_from)) {
            from_text = share_from;
        }

        // Budget is MAX_LENGTH minus tag, link and a 10-character margin. Example: a 4-character
        // tag and a 26-character link give len = 100, so 150 characters of text become the first
        // 99. When len is 0 or below, substring throws and the catch keeps the text as it was.
        try {
            int len = (MAX_LENGTH - from_text.length() - 10 - content_url.length());
            if (content.length() > len) {
                content = content.substring(0, len - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The tag is added on its own line, and only when the text does not already contain it.
        if (!content.contains(from_text)) {
            content += "\n" + from_text;
        }


        plats = ShareUtils.getSharePlats((Activity) mContext);
        bindViews();
        initView();
        // Runs after setContentView, stretching the window to the full display width.
        setLayoutparams();
    }

    private void bindViews() {
        pop_layout_plat = findViewById(R.id.pop_layout_plat);
        grid = (GridView) findViewById(R.id.grid);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
    }

    private void setLayoutparams() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width changes; the other window attributes are written back as read.
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    private void initView() {
        // Night mode darkens the panel and swaps the cancel button to its night selector; day
        // styling is left to the layout.
        if (isNightMode) {
            pop_layout_plat.setBackgroundColor(0xff333333);
            cancel_btn.setBackgroundResource(R.drawable.share_to_plats_canclebtn_selector_night);
        }


        grid.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is reused when offered, and icon and name are bound every time, so
                // recycled rows stay in step with their position.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.pop_window_item, null);
                }

                ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
                TextView name = (TextView) convertView.findViewById(R.id.item_name);
                IShare share = plats.get(position);
                // The platform takes its icon from map, which keys this screen's drawables by
                // SharePlatform constant.
                img.setImageResource(share.getIcon(map));
                name.setText(share.getName());
                   if(isNightMode){
                       convertView.setBackgroundColor(0xff333333);
                   }
                return convertView;
            }

            // Fixed return values; the click listener reads plats by position, not by item or id.
            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return plats.size();
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Built anew per click from the prepared fields, so every share sees the trimmed,
                // tagged text.
                final Bundle bundle = new Bundle();
                bundle.putString("pic_path", img_path);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("content_url", content_url);
                bundle.putString("pic_url", img_url);
                bundle.putString("share_from", share_from);
                bundle.putBoolean("only_image", isOnlyImage);
                bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);
                // Remembered so a later Weibo result intent can be handed to the platform that was
                // chosen.
                share = plats.get(position);
                // Without a loaded picture, a picture URL means load first and share from the
                // callback; no URL clears ShareUtils.loadBitmap and shares directly. With a
                // picture already loaded, the share starts at once.
                if (bitmap == null) {
                    if (!TextUtils.isEmpty(img_url)) {
                        bitmap = ShareUtils.displayImg(ShareOldActivity.this, img_url, new ShareUtils.IDisplayImgListener() {

                            @Override
                            public void displayListener(Bitmap loadImage) {
                                ShareUtils.startShare(ShareOldActivity.this, sign, share, bundle, null);

                            }
                        });
                    } else {
                        ShareUtils.loadBitmap = null;
                        ShareUtils.startShare(ShareOldActivity.this, sign, share, bundle, null);
                    }
                } else {
                    ShareUtils.startShare(ShareOldActivity.this, sign, share, bundle, null);
                }
            }

        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Filled by an instance initializer at construction, so it is ready before the grid first asks
     * for icons.
     */
    Map<String, Integer> map = new HashMap<String, Integer>() {
        {
            put(SharePlatform.SHARE_SINA, R.drawable.share_icon_sina);
            put(SharePlatform.SHARE_MESSAGE, R.drawable.share_icon_message);
            put(SharePlatform.SHARE_EMAIL, R.drawable.share_icon_email);
            put(SharePlatform.SHARE_QQ, R.drawable.share_icon_qq);
            put(SharePlatform.SHARE_QQZONE, R.drawable.share_icon_qzone);
            put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_icon_wechat);
            put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_icon_wechatmoments);
            put(SharePlatform.SHARE_TENXUN, R.drawable.share_icon_tencent);
        }
    };

    //规定长度
    private final int MAX_LENGTH = 140;

    private String wx_share_is_bitmap = "";

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Closing passes 0 for both animations, so cancel, back and other exits show no transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler = SinaWeibo.getShareHandler();
        if (shareHandler != null) {
            if (share != null) {
                if (share instanceof SinaWeibo) {
                    shareHandler.doResultIntent(intent, ((SinaWeibo) share));
                }
            }
        }
    }

    /**
     * Empty string until some instance runs onCreate; afterwards whatever that bundle's module key
     * held, possibly null.
     */
    public static String getModule() {
        return module;
    }
}
