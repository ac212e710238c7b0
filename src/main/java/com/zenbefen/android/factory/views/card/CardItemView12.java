/*
 * Binds a weather card. The constructor stacks four inflated layouts: a top line, the weather
 * body, a base line and a spacer. setData lets the base class take the holder and bean, then
 * applies the shared card style and padding for this style id. It writes the city name and today's
 * date with its weekday, then gives the city, temperature, details and icon views to one of two
 * weather loaders, chosen by a template flag. A click anywhere on the card layout goes to
 * goWeather.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.variable.Variable;

/***************
 *当天天气
 */
public class CardItemView12 extends BaseCardItemView {
    /**
     * Style id passed to the shared card helpers so they apply this card's style and spacing.
     */
    private int cssid = 12;

    public CardItemView12(Context context) {
        super(context);
        init();
    }

    public static CardItemView12 getInstance(Context context) {
        return new CardItemView12(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_12, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        // Reads the isCloudServicesWeather entry from the template map with an empty default and
        // converts it to a boolean; the flag picks the weather loader below.
        boolean isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "isCloudServicesWeather", ""));

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        String week = "";
        try {
            // Builds the date in a year-month-day pattern, then four spaces, then the weekday of
            // the same day. If formatting throws, week stays empty and an empty date is shown.
            week = DataConvertUtil.getNowTime("yyyy年MM月dd日") + "    " + DataConvertUtil.dayForWeek(DataConvertUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //城市
        holder.card_weather_city.setText(Variable.LOCATION_CITY_NAME);

        // 日期
        holder.card_weather_week.setText(week);
        // 温度
        if (isCloudServicesWeather) {
            CardSpecialUtil.initWeatherCloudInfo(mContext, holder.card_weather_city, holder.card_weather_temperature, holder.card_weather_details, holder.card_weather_icon, adapter);
        } else {
            CardSpecialUtil.initWeather(mContext, holder.card_weather_city, holder.card_weather_temperature, holder.card_weather_details, holder.card_weather_icon, adapter);
        }
        holder.card_item_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeather(holder);
            }
        });
    }
}
