/*
 * Shows a timeline of news in two row layouts, ad cards and regular items, chosen per row from the
 * bean's ad flag. getItemViewType reports that choice so the list keeps a separate recycle pool
 * for each layout. A date section header appears when the day changes: for ads only at the top of
 * the list, and for regular items whenever their publish day differs from the nearest earlier item
 * that has a time. Image sizes derive from the screen width in Variable.WIDTH. Tapping a row
 * builds a route from the bean's module id and fields and hands it to Go2Util with the module's
 * sign. The adapter works on its own list and not on the inherited items list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.DateUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class NewsAdapter extends DataListAdapter {

    /**
     * ListView needs type codes from 0 to getViewTypeCount() - 1, and TPEY_LENGTH counts the two
     * codes.
     */
    public static final int TYPE_AD = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TPEY_LENGTH = 2;

    /**
     * Replaced by the constructor's list, so appendData and clearData change the caller's list
     * object itself.
     */
    private List<NewsBean> list = new ArrayList<>();
    private Context mContext;
    private FinalDb fdb;
    private Map<String, String> module_data;

    public NewsAdapter(FinalDb fdb, Map<String, String> module_data, Context mContext,
                       List<NewsBean> list) {
        this.fdb = fdb;
        this.module_data = module_data;
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Unlike appendData, this requests no redraw.
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        NewsBean newsBean = list.get(position);
        // This value decides both the layout that is inflated and the holder class the tag is cast
        // to in getView.
        return newsBean.isAd() ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TPEY_LENGTH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        final NewsBean newsBean = list.get(position);
        // ListView offers a convertView only from the same type's pool, so the tag cast in the
        // else branch matches the layout inflated here.
        if (convertView == null) {
            switch (type) {
                case TYPE_AD:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.time_chain2_item, parent, false);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(viewHolder2);
                    break;
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.time_chain_item, parent, false);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(viewHolder1);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_AD:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_AD:
                viewHolder2.titleTv.setText(newsBean.getTitle());
                // An ad image is the screen width minus 94dp wide and 0.43 of that high. With
                // WIDTH 1080 and 94dp converting to 282px, it is 798 by 343 px.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder2.newsIv.getLayoutParams();
                if (lp != null) {
                    lp.width = Variable.WIDTH - Util.dip2px(94);
                    lp.height = (int) ((Variable.WIDTH - Util.dip2px(94)) * 0.43);
                    viewHolder2.newsIv.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams(Variable.WIDTH - Util.dip2px(94), (int) ((Variable.WIDTH - Util.dip2px(94)) * 0.43));
                    viewHolder2.newsIv.setLayoutParams(newLp);
                }
                ImageLoaderUtil.loadingImg(mContext, newsBean.getImgUrl(), viewHolder2.newsIv, R.drawable.default_logo_50);
                // Only the ad at position 0 gets a header. It is dated by the first non-empty
                // publish time in the whole list, which may belong to a later item. If no item has
                // a time, the section keeps the visibility it already had.
                if (position == 0) {
                    String curTime = "";
                    for (int i = 0; i < list.size(); i++) {
                        curTime = list.get(i).getPublish_time();
                        if (!TextUtils.isEmpty(curTime)) {
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(curTime)) {
                        viewHolder2.sectionRl.setVisibility(View.VISIBLE);
                        viewHolder2.yearTv.setText(DateUtil.getFormatDataTime(curTime, "MM月dd日 yyyy年"));
                        // The today check takes the raw time, while the yesterday check first
                        // passes it through DateUtil.getRefrshTime.
                        if (DateUtil.isToday(curTime)) {
                            viewHolder2.dayTv.setText(R.string.mix_today);
                        } else if (DateUtil.isYesterday(DateUtil.getRefrshTime(curTime))) {
                            viewHolder2.dayTv.setText(R.string.mix_yesterday);
                        } else {
                            viewHolder2.dayTv.setText("");
                        }
                    }
                } else {
                    viewHolder2.sectionRl.setVisibility(View.GONE);
                }
                // The card mark color must be a string Color.parseColor accepts, such as
                // "#ff0000"; anything else makes it throw IllegalArgumentException.
                ThemeUtil.setStrokeBg(viewHolder2.adTv, Color.parseColor(newsBean.getCard_mark_color()), 0);
                viewHolder2.adTv.setTextColor(Color.parseColor(newsBean.getCard_mark_color()));
                viewHolder2.adTv.setText(newsBean.getCard_mark());
                break;
            case TYPE_ITEM:
                viewHolder1.titleTv.setText(newsBean.getTitle());
                // This reuses the lp declared in the ad case, since both cases share one switch
                // scope. An item image is WIDTH / 3.5 wide at a 4:3 ratio, so WIDTH 1080 gives 308
                // by 231 px after truncation.
                lp = (LinearLayout.LayoutParams) viewHolder1.newsIv.getLayoutParams();
                if (lp != null) {
                    lp.width = (int) (Variable.WIDTH / 3.5);
                    lp.height = (int) (Variable.WIDTH / 3.5 * 3.0 / 4.0);
                    viewHolder1.newsIv.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams newLp = new LinearLayout.LayoutParams((int) (Variable.WIDTH / 3.5),
                            (int) (Variable.WIDTH / 3.5 * 3.0 / 4.0));
                    viewHolder1.newsIv.setLayoutParams(newLp);
                }
                ImageLoaderUtil.loadingImg(mContext, newsBean.getImgUrl(), viewHolder1.newsIv, R.drawable.default_logo_50);
                String curTime = newsBean.getPublish_time();
                String previewTime = "";
                // The code walks back to the nearest earlier item with a non-empty time. At
                // position 3, if item 2 has no time but item 1 has one, item 3 is compared with
                // item 1. Position 0 compares against "0" instead of skipping the check.
                if ((position - 1) >= 0) {
                    for (int i = position - 1; i >= 0; i--) {
                        previewTime = list.get(i).getPublish_time();
                        if (!TextUtils.isEmpty(previewTime)) {
                            break;
                        }
                    }
                } else {
                    previewTime = "0";
                }

                // An empty earlier time means no earlier item has a time, and the header is
                // hidden.
                if (TextUtils.isEmpty(previewTime)) {
                    viewHolder1.sectionRl.setVisibility(View.GONE);
                } else if (DateUtil.isSameDay(curTime, previewTime)) {
                    viewHolder1.sectionRl.setVisibility(View.GONE);
                } else {
                    viewHolder1.sectionRl.setVisibility(View.VISIBLE);
                    viewHolder1.yearTv.setText(DateUtil.getFormatDataTime(curTime, "MM月dd日 yyyy年"));
                }
                // Only today's items format the time through getRefrshTime; the other two branches
                // use getFormatDataTime with the same "HH:mm" pattern.
                if (DateUtil.isToday(curTime)) {
                    viewHolder1.dayTv.setText(R.string.mix_today);
                    viewHolder1.timeTv.setText(DateUtil.getRefrshTime(curTime, "HH:mm"));
                } else if (DateUtil.isYesterday(DateUtil.getRefrshTime(curTime))) {
                    viewHolder1.dayTv.setText(R.string.mix_yesterday);
                    viewHolder1.timeTv.setText(DateUtil.getFormatDataTime(curTime, "HH:mm"));
                } else {
                    viewHolder1.dayTv.setText("");
                    viewHolder1.timeTv.setText(DateUtil.getFormatDataTime(curTime, "HH:mm"));
                }
                break;
            default:
                break;
        }

        // Attached on every bind so the click targets this row's bean. "sign_of_draft" is read
        // from module_data when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", newsBean.getId());
                map.put("title", newsBean.getTitle());
                map.put("content_fromid", newsBean.getContent_fromid());
                // 此处添加sign_of_draft
                Bundle bundle = new Bundle();
                bundle.putString("sign_of_draft",module_data.get("sign"));

                Go2Util.goTo(mContext, Go2Util.join(newsBean.getModule_id(), "", map), newsBean.getOutlink(), "", bundle);
            }
        });

        return convertView;
    }

    /**
     * Holder for regular items, stored as the row's tag, with lookups matching time_chain_item.
     */
    class ViewHolder1 {
        private TextView timeTv;
        private TextView titleTv;
        private ImageView newsIv;
        private RelativeLayout sectionRl;
        private TextView dayTv;
        private TextView yearTv;

        public ViewHolder1(View view) {
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            newsIv = (ImageView) view.findViewById(R.id.news_iv);
            sectionRl = (RelativeLayout) view.findViewById(R.id.section_rl);
            dayTv = (TextView) view.findViewById(R.id.day_tv);
            yearTv = (TextView) view.findViewById(R.id.year_tv);
        }
    }

    /**
     * Holder for ad rows. It has the same fields as ViewHolder1, except the ad mark label takes
     * the place of the time label.
     */
    class ViewHolder2 {
        private TextView titleTv;
        private ImageView newsIv;
        private TextView adTv;
        private RelativeLayout sectionRl;
        private TextView dayTv;
        private TextView yearTv;


        public ViewHolder2(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            adTv = (TextView) view.findViewById(R.id.ad_tv);
            newsIv = (ImageView) view.findViewById(R.id.news_iv);
            sectionRl = (RelativeLayout) view.findViewById(R.id.section_rl);
            dayTv = (TextView) view.findViewById(R.id.day_tv);
            yearTv = (TextView) view.findViewById(R.id.year_tv);
        }
    }
}
