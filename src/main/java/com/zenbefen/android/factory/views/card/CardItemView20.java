/*
 * Binds a module grid card from the user's channel list. After the shared style and padding for
 * style id 20, setData asks ChannelManage, built from the base class's fdb, for the user channels.
 * If any exist, it hands them to CardSpecialUtil.initModulePagerGridViews with the card width and
 * icon ratio. It shares its body layout with CardItemView21, which differs only in where the
 * module list comes from.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ChannelManage;

import java.util.ArrayList;
import java.util.List;

public class CardItemView20 extends BaseCardItemView {
    private int cssid = 20;

    public CardItemView20(Context context) {
        super(context);
        init();
    }

    public static CardItemView20 getInstance(Context context) {
        return new CardItemView20(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_20_21, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        // A raw List that is cast to ArrayList below; a null or empty list leaves the grid
        // unbuilt.
        List mModuleData = ChannelManage.getManage(fdb).getUserChannel();
        if (mModuleData != null && mModuleData.size() != 0) {
            CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, cssid, holder, (ArrayList) mModuleData, moduleIconPercent, cssid);
        }
    }
}
