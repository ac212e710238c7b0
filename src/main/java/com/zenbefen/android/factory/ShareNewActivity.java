/*
 * Shows a grid of share platforms and hands the chosen one, with the prepared text, link, title
 * and picture, to ShareUtils.startShare. onCreate copies the share fields from the incoming
 * bundle. createView then fills defaults, trims and tags the text, loads sharePlatsList and calls
 * initViews, whose adapter reads that list. A grid click keeps its platform in share so
 * onNewIntent can pass a Weibo result back to it. module is static, so getModule reports the value
 * from the latest onCreate.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ShareNewActivity extends BaseActivity {
    private GridView grid;
    private LinearLayout pop_layout_plat;
    private TextView share_to, cancel_btn;
    private View share_view;
    /**
     * Platforms in grid order; both getView and the click listener index it by position, so it
     * must be loaded before initViews sets the adapter.
     */
    private ArrayList<IShare> sharePlatsList = null;
    /**
     * Fetched again from SinaWeibo on every onNewIntent rather than kept from creation.
     */
    private WbShareHandler shareHandler;
    //我的内容

    private String content = "", content_url = "", img_url = "", img_path = "", title = "";
    private boolean isOnlyImage = false;//只分享图片
    /**
     * Platform from the last grid click; it stays null until the first click, so onNewIntent
     * ignores results that come before one.
     */
    private IShare share;

    /**
     * Static, so one value is shared by every instance and outlives the activity.
     */
    private static String module = "";
    private String share_from = "";
    private Context mContext;

    /**
     * Set from the return of ShareUtils.displayImg on a click with a picture URL; once it is
     * non-null, later clicks share at once without loading again.
     */
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Bundle.getString gives null and getBoolean false for absent keys, so a caller may leave
        // any of these out.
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

        createView();
    }

    private boolean isNightMode;//是否是夜间模式

    private void createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_new_layout, null);
        // Scales the panel from zero to full size about its centre over 300 ms, so it grows out of
        // the middle of the screen.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);
        view.setAnimation(sa);
        setContentView(view);
        // Defaults keep null out of the length math and the share bundle: a missing link becomes
        // the default share URL, a missing title the app name, and missing text a single space.
        if (TextUtils.isEmpty(content_url)){
            content_url = Variable.SHARE_URL_DEFAULT;
        }
        if (TextUtils.isEmpty(img_url)){
            img_url = "";
        }
        if (TextUtils.isEmpty(title)){
            title = Variable.APP_NAME_ZH;
        }
        if (TextUtils.isEmpty(content)){
            content = " ";
        }

        // The caller's share_from, when given, replaces the configured client name as the tag
        // added to the text.
        String from_text = ConfigureUtils.getShareClientName();

        if (!TextUtils.isEmpty(share_from)) {
            from_text = share_from;
        }

        // Keeps text, tag and link within MAX_LENGTH with a 10-character margin. Example: a
        // 6-character tag and a 30-character link give len = 140 - 6 - 10 - 30 = 94, so 120
        // characters of text are cut to 93, and with newline and tag that makes 100. If len is 0
        // or less, substring gets a negative end and throws, and the catch leaves the text uncut.
        try {
            int len = (MAX_LENGTH - from_text.length() - 10 - content_url.length());
            if (content.length() > len) {
                content = content.substring(0, len - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Appending only when the tag is absent keeps text that already carries it from being
        // tagged twice.
        if (!content.contains(from_text)) {
            content += "\n" + from_text;
        }

        bindViews();
        sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);
        initViews();
    }

    private void bindViews() {
        pop_layout_plat = findViewById(R.id.pop_layout_plat);
        share_to = (TextView) findViewById(R.id.share_to);
        grid = (GridView) findViewById(R.id.grid);
        share_view = findViewById(R.id.share_view);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);

    }

    private void initViews() {
        // Panel width is 77.3% of Variable.WIDTH (773 px when it is 1000) and its height wraps the
        // grid; icons are fixed at 40 dp square.
        RelativeLayout.LayoutParams grid_params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.773), RelativeLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        pop_layout_plat.setLayoutParams(grid_params);
        // Night mode only recolours; day colours come from the layout, so nothing needs resetting
        // when the flag is false.
        if (isNightMode) {
            pop_layout_plat.setBackgroundColor(0xff333333);
            cancel_btn.setTextColor(0xff666666);
            share_view.setBackgroundColor(0xff666666);
            share_to.setTextColor(0xff666666);
        }


        grid.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled through convertView, and every call rebinds icon size, icon
                // and name, so a reused row shows the platform now at its position.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.pop_window_item, null);
                }

                ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
                TextView name = (TextView) convertView.findViewById(R.id.item_name);
                IShare share = sharePlatsList.get(position);
                img.setLayoutParams(params2);
                // Each platform gets its drawable from map, which holds this screen's icon set
                // keyed by SharePlatform constant.
                img.setImageResource(share.getIcon(map));
                name.setText(share.getName());
                if (isNightMode) {
                    convertView.setBackgroundColor(0xff333333);
                }

                return convertView;
            }

            // These return fixed values; the click listener goes by position into sharePlatsList,
            // not by item or id.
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
                return sharePlatsList.size();
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A fresh bundle per click carries the trimmed, tagged text and the defaulted link
                // and title to startShare.
                final Bundle bundle = new Bundle();
                bundle.putString("pic_path", img_path);
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("content_url", content_url);
                bundle.putString("pic_url", img_url);
                bundle.putString("share_from", share_from);
                bundle.putBoolean("only_image", isOnlyImage);
                bundle.putString("wx_share_is_bitmap", wx_share_is_bitmap);
                share = sharePlatsList.get(position);
                // A first click with a picture URL loads it and shares from the load callback; a
                // click without one clears ShareUtils.loadBitmap and shares at once; after a load,
                // clicks share at once.
                if (bitmap == null) {
                    if (!TextUtils.isEmpty(img_url)) {
                        bitmap = ShareUtils.displayImg(ShareNewActivity.this, img_url, new ShareUtils.IDisplayImgListener() {

                            @Override
                            public void displayListener(Bitmap loadImage) {
                                ShareUtils.startShare(ShareNewActivity.this, sign, share, bundle, null);

                            }
                        });
                    } else {
                        ShareUtils.loadBitmap = null;
                        ShareUtils.startShare(ShareNewActivity.this, sign, share, bundle, null);
                    }
                } else {
                    ShareUtils.startShare(ShareNewActivity.this, sign, share, bundle, null);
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
     * Double-brace initializer fills this when the activity is constructed, before onCreate runs.
     */
    Map<String, Integer> map = new HashMap<String, Integer>() {
        {
            put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
            put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
            put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
            put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
            put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
            put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
            put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
            put(SharePlatform.SHARE_TENXUN, R.drawable.share_common_tencent);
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
     * Returns the empty string before any onCreate has run, and null if the latest bundle lacked
     * the module key.
     */
    public static String getModule() {
        return module;
    }
}
