/*
 * Builds comment rows for the newer comment list. Each row is a fresh CommentListNewItemLayout,
 * configured with the report reasons, close-other flag, night mode and shared Bundle held by the
 * adapter, and then filled from its comment bean. Configuration read once in the constructor
 * decides whether the like button shows, whether liking needs a login, and the card spacing and
 * color. A like goes through goZanAction, which updates the icon, records the vote locally through
 * SupportUtil, bumps the bean's count, redraws the list and sends the vote request. The setters
 * feed fields that getView reads at bind time, so they affect only rows bound after the call.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.comment.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentListNewItemLayout;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 新版评论列表适配器
 */
public class NewCommentListAdapter extends DataListAdapter {
    private Context mContext;
    private DataRequestUtil mDataRequestUtil;
    private ArrayList<ReasonBean> report_list;
    private String sign;
    private FinalDb fdb;
    private Map<String, String> module_data;
    /**
     * Raw config value. Only "0" hides the like view, so any other value, including the default
     * "1", shows it.
     */
    private String showZan;
    /**
     * Defaults to true when the template gives no value.
     */
    private boolean zanNeedLogin;
    /**
     * One Bundle shared by every row, and null until setBundleData runs.
     */
    private Bundle bundle;
    private boolean isNight;
    private int isExistReport;
    /**
     * Handed to each row unchanged; its effect lives in CommentListNewItemLayout.
     */
    private boolean isColseOther = false;

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setCloseOther(boolean isCloseOther) {
        this.isColseOther = isCloseOther;
    }

    public NewCommentListAdapter(Context mContext, DataRequestUtil mDataRequestUtil, String sign, FinalDb fdb) {
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
        this.sign = sign;
        this.fdb = fdb;
        module_data = ConfigureUtils.getModuleData(sign);
        showZan = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "comment_should_vote", "1");
        zanNeedLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "zanNeedLogin", "1"));
    }

    /**
     * "content_id" and "contentid" both receive the same value. isNight is read here, so
     * setIsNight must run first if the bundle's night flag is to match.
     */
    public void setBundleData(String sign, String cmid, String contentid, String mod_id, String app_id, String column_id, String content_title, String cid) {
        bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("cmid", cmid);
        bundle.putString("content_id", contentid);
        bundle.putString("contentid", contentid);

        bundle.putString("mod_uniqueid", mod_id);
        bundle.putString("app_uniqueid", app_id);
        bundle.putString("column_id", column_id);
        bundle.putString("content_title", content_title);
        bundle.putString("cid", cid);
        bundle.putBoolean("is_night_mode", isNight);

    }

    /**
     * Rows bound before this call keep the old reasons and flag until they are bound again.
     */
    public void setReportList(ArrayList<ReasonBean> report_list, int isExistReport) {

        this.report_list = report_list;
        this.isExistReport = isExistReport;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call builds a new row, so no state carries over from
        // another comment, and notifyDataSetChanged rebuilds every visible row from its bean.
        CommentListNewItemLayout view = new CommentListNewItemLayout(mContext);
        view.setReportList(report_list, isExistReport);
        view.setCloseOther(isColseOther);
        if (isNight) {
            view.changeToNight();
        }
        convertView = view;
        convertView.setTag(view);
        view.setBundle(bundle);
        final CommentBean bean = (CommentBean) items.get(position);
        final ImageView zan = view.getZanImage();
        final LinearLayout Comment_layout = view.getComment_layout();
        view.setComment(bean, fdb, sign);
        // Both spacing values default to 0, which leaves the layout's own margins and background
        // untouched.
        final int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        final int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        if ("0".equals(showZan)) {
            view.hideZanView();
        }
        // When either spacing is positive, the comment body becomes a card. Left and right margins
        // take the horizontal value and the top margin takes the vertical value, each scaled
        // through Util.parseSize320; the bottom margin stays 0 and the card color defaults to
        // "#ffffff".
        if ((card_horizontal_space > 0) || (card_vertical_space > 0)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
            Comment_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            Comment_layout.setLayoutParams(lp);
        }

        //设置评论列表item接口监听
        view.setCommentItemListner(new CommentListNewItemLayout.ICommentItemClickListener() {
            @Override
            public void onReplyAction() {

            }

            @Override
            public void onPraiseAction() {
                // With no user token and login required, the like waits until login succeeds.
                // Otherwise it runs at once, which includes guests when zanNeedLogin is false.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && zanNeedLogin) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            goZanAction(zan, position, bean);
                        }
                    });
                } else {
                    goZanAction(zan, position, bean);
                }
            }

            @Override
            public void onReportAction() {

            }
        });
        return convertView;
    }

    /**
     * position is passed in but not used in the body.
     */
    private void goZanAction(ImageView zan, final int position, final CommentBean bean) {
        // The icon switches to its active drawable and animates before the count changes, giving
        // feedback without waiting for the request.
        ThemeUtil.setImageResource(mContext, zan, R.drawable.comment_like_active);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.comment_praise_anim);
        zan.startAnimation(animation);
        // Votes are recorded locally against the comment id: guests go through the unlogged path,
        // and signed-in users are also keyed by their user id.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            SupportUtil.saveUnLoginSupportDate(fdb, sign, bean.getId());
        } else {
            SupportUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
        }
        // useful holds the count as a string, so "12" becomes "13". A value that is not a whole
        // number makes Integer.parseInt throw NumberFormatException before the request is sent.
        bean.setUseful(Integer.parseInt(bean.getUseful()) + 1 + "");
        notifyDataSetChanged();
        // The vote endpoint comes from the API config, with the comment's app, module, content,
        // comment and cmid identifiers appended as query parameters. The request passes null for
        // its other two arguments.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_vote_url")
                + "&app_uniqueid=" + bean.getApp_uniqueid()
                + "&mod_uniqueid=" + bean.getMod_uniqueid()
                + "&content_id=" + bean.getContentID()
                + "&id=" + bean.getId()
                + "&cmid=" + bean.getCmid();
        mDataRequestUtil.request(url, null, null);
    }
}
