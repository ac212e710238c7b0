/*
 * Binds a stacked-image card. Four layouts are inflated in order: top line, body, base line and
 * spacer. setData applies the shared style and padding for style id 19, then leaves filling the
 * body to CardSpecialUtil.getStackData with the module data and holder.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;

/***************
 *堆叠图
 */
public class CardItemView19 extends BaseCardItemView {
    /**
     * Style id given to the shared card helpers.
     */
    private int cssid = 19;

    public CardItemView19(Context context) {
        super(context);
        init();
    }

    public static CardItemView19 getInstance(Context context) {
        return new CardItemView19(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_19, null);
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


        // All stack content comes from module_data; this card reads nothing from bean directly.
        CardSpecialUtil.getStackData(mContext, module_data, holder);
    }

}
