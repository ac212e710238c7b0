/*
 * Base row view for home-page cards. It reads a module's style settings from its configuration
 * map, looks up the row's child views into a shared holder, and sets the card's top line, base
 * line, margins and width from the item's first, last and edge-tip flags. The adapter calls
 * setModuleDate first, which fills the spacing, colours and scale. It then calls initView to bind
 * the holder to the inflated layout, then setData for each item. Subclasses call super.setData
 * before their own work, so cardWidth and the tip flags are ready when they use them. Click
 * helpers open detail, more and weather pages, save read and browse history, and report ad clicks
 * and impressions. An ad whose id is already in the adapter's reported-ad map is not reported as
 * shown again.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.interfaces.IHomeBaseList;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.slide.SlideImageView;
import com.youdao.sdk.nativeads.NativeResponse;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class BaseCardItemView extends LinearLayout implements IHomeBaseList {

    /**
     * Style entries parsed from the module's "_listStyleSet" value, which subclasses hand to
     * CardItemUIUtil.
     */
    protected Map<String, String> listStyleSet;

    /**
     * Holder filled by initView and written by setData in this class and its subclasses.
     */
    protected CardItemViewHolder holder;
    protected View convertView;
    protected FinalDb fdb;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected CardListTypeTwoAdapter adapter;

    /**
     * Set per item in setData from the bean's first and last flags, and used to show or hide the
     * top line, base line and trailing space.
     */
    protected boolean isLast;
    protected boolean isFirst;
    /**
     * Outer tip drops the card's outer margins; inner tip keeps the side content distance out of
     * the width sum.
     */
    protected boolean isOuterTip;
    protected boolean isInnerTip;

    protected int card_horizontal_space;// 卡片左右间距
    protected int card_content_top_distance;// 内容与上边框距离
    protected int card_content_side_distance;// 内容与左右边框距离
    /**
     * Line colours read from the module's attrs, defaulting to "#eeeeee".
     */
    protected int card_item_topline_color;
    protected int card_item_baseline_color;
    protected int card_vertical_space;// 卡片上下间距
    protected int card_content_color;
    /**
     * Pixel width left for card content, computed in setData and 0 until the first call.
     */
    protected int cardWidth = 0;

    /**
     * Adapter position from initView; only position 0 gets the top gap as a margin.
     */
    protected int position = 0;

    protected String sign;

    protected SlideImageView slideImageView;

    protected CardItemBean itemBean = null;
    /**
     * Height-to-width ratio for the index image, so a 960 px card gives a 480 px image at the 0.5
     * default.
     */
    protected float cardScale = 0.5f;

    /**
     * Per-item top gap and side margin, recomputed in every setData call.
     */
    protected int firstSpace;
    protected int lrSpace;
    protected int cardHeaderTitleFont;
    protected String showTitleIconImage;
    protected Map<String, String> module_data;

    protected float moduleIconPercent = 1f;
    /**
     * Slide interval in milliseconds.
     */
    protected int scrollingTime;

    public BaseCardItemView(Context context) {
        super(context);
        // Vertical so the layouts subclasses add (top line, content, base line, space) stack in
        // the order they are added.
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
        // Module sign sent with every EventBean posted for an ad impression.
        sign = ConfigureUtils.getMultiValue(module_data, "sign", "");
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "_listStyleSet", ""));
        // Configured seconds become milliseconds, so the default "5" gives 5000.
        scrollingTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/scrollingTime", "5")) * 1000;
        // Runs after module_data is assigned, since every value it reads comes from that map.
        initLayoutParams();
    }

    protected void initLayoutParams() {
        // Parses the same entry as setModuleDate, so the map is refreshed each time this method
        // runs.
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "_listStyleSet", ""));
        // Configured numbers go through Util.toDip, and the stated default applies when the key is
        // absent.
        card_content_top_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_top_distance", 5));
        card_content_side_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_side_distance", 5));
        card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
        card_horizontal_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15));
        card_vertical_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 15));
        // Content colour comes from the shared ConfigureUtils.list_style_map, not from this
        // module's data.
        card_content_color = ConfigureUtils.getMultiColor(ConfigureUtils.list_style_map, "contentBgColor", "#ffffff");
        showTitleIconImage = ConfigureUtils.getMultiValue(module_data, "attrs/showTitleIconImage", "0");
        cardHeaderTitleFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/cardTitleFont", "14"));
        setBackgroundColor(card_content_color);
        // Float.valueOf throws on a non-numeric string, and the catch then leaves both fields at
        // their last values (1 and 0.5 on the first call). A bad moduleIconPercent also skips the
        // cardScale read.
        try {
            moduleIconPercent = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "1"));
            cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/slideScale", "0.5"));
        } catch (Exception e) {
        }
    }

    @Override
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb) {
        this.adapter = adapter;
        this.fdb = fdb;
        this.holder = holder;
        this.convertView = convertView;
        this.position = position;

        holder.card_item_space = convertView.findViewById(R.id.card_item_space);
        holder.mCardTopLine = convertView.findViewById(R.id.card_item_topline);
        holder.mCardBaseLine = convertView.findViewById(R.id.card_item_baseline);
        holder.mBottomLine = convertView.findViewById(R.id.cardnew_line_e0);

        // The main layout is this view itself, not a child found by id.
        holder.card_item_main_layout = this;
        holder.card_item_layout = (RelativeLayout) convertView.findViewById(R.id.card_item_layout);
        holder.home_card_header_mark = convertView.findViewById(R.id.home_card_header_mark);
        holder.header_text = (TextView) convertView.findViewById(R.id.home_card_header_text);
        holder.header_more = (ImageView) convertView.findViewById(R.id.home_card_header_more);

        holder.card_title_tv = (TextView) convertView.findViewById(R.id.card_title_tv);
        holder.card_brief_tv = (TextView) convertView.findViewById(R.id.card_brief_tv);
        holder.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);

        holder.card_index_img = (ImageView) convertView.findViewById(R.id.card_index_img);
        holder.card_index_img_layout = (RelativeLayout) convertView.findViewById(R.id.card_index_img_layout);
        holder.card_playBtn_img = (ImageView) convertView.findViewById(R.id.card_playBtn_img);

        holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
        holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
        holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
        holder.module_lab_tv = (TextView) convertView.findViewById(R.id.module_labext);

        holder.cardnew_bottom_layout2 = (LinearLayout) convertView.findViewById(R.id.cardnew_bottom_layout2);
        holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) convertView.findViewById(R.id.pic_3);

        holder.card_gridview = (NoScrollGridView) convertView.findViewById(R.id.card_gridview);
        holder.card_pagerview = (ViewPager) convertView.findViewById(R.id.card_pagerview);
        holder.indicator_layout = (LinearLayout) convertView.findViewById(R.id.indicator_layout);

        holder.card_weather_city = (TextView) convertView.findViewById(R.id.card_12_city);
        holder.card_weather_week = (TextView) convertView.findViewById(R.id.card_12_week);
        holder.card_weather_temperature = (TextView) convertView.findViewById(R.id.card_12_temperature);
        holder.card_weather_details = (TextView) convertView.findViewById(R.id.card_12_weatherdetails);
        holder.card_weather_icon = (ImageView) convertView.findViewById(R.id.card_12_weathericon);

        holder.card_stock1_name = (TextView) convertView.findViewById(R.id.card_stock1_name);
        holder.card_stock1_num = (TextView) convertView.findViewById(R.id.card_stock1_num);
        holder.card_stock1_range = (TextView) convertView.findViewById(R.id.card_stock1_range);

        holder.card_stock2_name = (TextView) convertView.findViewById(R.id.card_stock2_name);
        holder.card_stock2_num = (TextView) convertView.findViewById(R.id.card_stock2_num);
        holder.card_stock2_range = (TextView) convertView.findViewById(R.id.card_stock2_range);

        holder.card_stock3_name = (TextView) convertView.findViewById(R.id.card_stock3_name);
        holder.card_stock3_num = (TextView) convertView.findViewById(R.id.card_stock3_num);
        holder.card_stock3_range = (TextView) convertView.findViewById(R.id.card_stock3_range);
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean itemBean) {
        this.itemBean = itemBean;
        isFirst = itemBean.isFirstItem();
        isLast = itemBean.isLastItem();

        // Top line only on the first item of a card, sized to one pixel high.
        Util.setVisibility(holder.mCardTopLine, isFirst ? View.VISIBLE : View.GONE);
        if (isFirst) {
            holder.mCardTopLine.setBackgroundColor(card_item_topline_color);
            holder.mCardTopLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }
        Util.setVisibility(holder.mCardBaseLine, isLast ? View.VISIBLE : View.GONE);
        if (isLast) {
            holder.mCardBaseLine.setBackgroundColor(card_item_baseline_color);
            holder.mCardBaseLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }

        isOuterTip = ConvertUtils.toBoolean(itemBean.getDingbian_outer_show());
        isInnerTip = ConvertUtils.toBoolean(itemBean.getDingbian_inner_show());

        // Example: with WIDTH 1080, card_horizontal_space 45 and side distance 15, an inner-tip
        // card is 1080 - 90 = 990 wide and a normal card is 990 - 30 = 960. With the outer tip,
        // lrSpace is 0 and an inner-tip card spans all 1080.
        lrSpace = card_horizontal_space;
        firstSpace = card_vertical_space;
        // Outer tip removes both the top gap and the side margins, so the card reaches the list
        // edges.
        if (isOuterTip) {
            firstSpace = 0;
        }
        if (isOuterTip) {
            lrSpace = 0;
        }

        if (isInnerTip) {
            cardWidth = Variable.WIDTH - lrSpace * 2;
        } else {
            cardWidth = Variable.WIDTH - lrSpace * 2 - card_content_side_distance * 2;
        }

        // The cast needs card_item_layout's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams item_layout_params = (LinearLayout.LayoutParams) holder.card_item_layout.getLayoutParams();
        // Only the row at position 0 gets the top gap; other rows start flush with the one above.
        item_layout_params.setMargins(lrSpace, position == 0 ? firstSpace : 0, lrSpace, 0);
        holder.card_item_layout.setLayoutParams(item_layout_params);

        // The space view appears only after a card's last item, filled with the list background
        // colour and sized to card_vertical_space.
        Util.setVisibility(holder.card_item_space, isLast ? View.VISIBLE : View.GONE);
        if (holder.card_item_space != null) {
            holder.card_item_space.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f5f5f5"));
            holder.card_item_space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, card_vertical_space));
        }
    }

    /**
     * Ads report a click and open the ad link with the bean in a bundle; other items open their
     * outlink with no bundle.
     */
    protected void goDetailByPicItem(CardPicBean bean) {
        Bundle bundle = null;
        if (bean.isAD()) {
            bundle = new Bundle();
            bundle.putSerializable("serializable_bean", bean);
            upLoadAdData("2", bean);
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
        } else {
            Go2Util.goTo(mContext, "", bean.getOutlink(), "", bundle);
        }
    }

    /**
     * 跳转到详情页面
     */
    protected void goDetail(CardItemBean bean) {
        // Ads report the click before navigating.
        if (bean.isAD()) {
            upLoadAdData("2", bean);
            Bundle bundle = new Bundle();
            // The bundle carries the clicked bean.
            bundle.putSerializable("serializable_bean", bean);
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", bundle);
        } else {
            // Builds a default link from the module id and content id, which goTo receives next to
            // the item's own outlink.
            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getContent_id());
            String defaulOutLink = Go2Util.join(bean.getModule_id(), "", map);
            Go2Util.goTo(mContext, defaulOutLink, bean.getOutlink(), "", null);
            // History is saved only for items with a content id. The Handler posts to the calling
            // thread's Looper, so the database writes and the adapter refresh run after this click
            // handler returns.
            if (!TextUtils.isEmpty(bean.getContent_id())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ReadedUtil.saveReaded(fdb, "news", bean.getContent_id());
                        // The content id fills both id arguments, and the image url is null when
                        // the item has no index picture.
                        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getContent_id(), null, bean.getIndexpic() == null ? null : bean.getIndexpic().getUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    //有道广告的点击与曝光上报
    public void upLoadYoudaoAdData(String type, final CustomAdBean adBean, final NativeResponse nativeResponse, View view) {

        // Does nothing unless the ad bean, native response and view are all present. Type "2"
        // hands the click to the SDK, and type "1" records an impression.
        if (adBean != null && nativeResponse != null && view != null) {
            if (TextUtils.equals(type, "2")) {
                nativeResponse.handleClick(view);
            } else if (TextUtils.equals(type, "1")) {
                // An ad id already in the adapter's reported map skips the impression.
                if (adapter.getAdReportedMap().containsKey(adBean.getAd_id())) {
                    LogUtil.d("有道上报过了");
                } else {
                    nativeResponse.recordImpression(view);
                    // Posts the shown ad under this module's sign.
                    EventUtil.getInstance().post(new EventBean(sign, "CustomAdBean", adBean));
                }
            }
        }
    }

    public void upLoadAdData(String type) {
        // Uses the bound item, which compiles only because CardItemBean is a CustomAdBean. Before
        // setData, itemBean is null and the call does nothing.
        upLoadAdData(type, itemBean);
    }

    /**
     * @param type 2：点击  1：显示
     */
    public void upLoadAdData(String type, CustomAdBean adBean) {
        // Non-ad beans are ignored.
        if (adBean != null && adBean.isAD()) {
            String secondUrl = null;
            // Clicks send the click tracker. Impressions send the impression tracker unless
            // already reported, in which case the method returns before any statistics call.
            if (TextUtils.equals(type, "2")) {
                // 点击检测
                secondUrl = adBean.getClktracker();
            } else if (TextUtils.equals(type, "1")) {
                // 曝光
                if (adapter.getAdReportedMap().containsKey(adBean.getAd_id())) {
                    LogUtil.d("已经上报过了");
                    return;
                } else {
                    secondUrl = adBean.getImptracker();
                    EventUtil.getInstance().post(new EventBean(sign, "CustomAdBean", adBean));
                }
            }
            // Also runs for any other type string, with a null second url.
            Util.customADStatistics(mContext, type, adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), secondUrl);
        }
    }

    /**
     * 点击查看更多
     */
    protected void goDetailByMore(String morelink) {
        Go2Util.goTo(mContext, "", morelink, "", null);
    }

    /**
     * 跳转到天气模块
     */
    protected void goWeather(CardItemViewHolder hv) {
        // A weather-module link with no parameters is the default link, and the outlink is empty.
        Map<String, String> defaulMap = null;
        String defaulOutLink = Go2Util.join("weather", "Weather", defaulMap);
        Go2Util.goTo(mContext, defaulOutLink, "", "", null);
    }

    @Override
    public SlideImageView getSlideImageView() {
        return slideImageView;
    }
}
