/*
 * Binds a module grid card whose modules are the bean's own children. After the shared style and
 * padding for style id 21, the child list goes to CardSpecialUtil.initModulePagerGridViews
 * together with the module data, card width and icon ratio. It inflates the same body layout as
 * CardItemView20.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

import java.util.ArrayList;
import java.util.List;

public class CardItemView21 extends BaseCardItemView {

    /**
     * Style id 21 selects this card's spacing and style in the shared helpers.
     */
    private int cssid = 21;

    public CardItemView21(Context context) {
        super(context);
        init();
    }

    public static CardItemView21 getInstance(Context context) {
        return new CardItemView21(context);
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

        // Null or empty children skip the grid call, leaving the body layout as inflated.
        List mModuleData = bean.getChilds_data();
        if (mModuleData != null && mModuleData.size() != 0) {
            CardSpecialUtil.initModulePagerGridViews(mContext, module_data, cardWidth, cssid, holder, (ArrayList) mModuleData, moduleIconPercent, cssid);
        }

    }
}
