/*
 * Builds a text-only home-page card, showing a title and its brief between a top line, a base line
 * and a spacer, and opens the item's detail page when tapped.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;

/**
 * 首页卡片模块-类型5项目
 */
public class CardItemView5 extends BaseCardItemView {

    /**
     * Style id 5 selects this card type's styling inside the shared CardItemUIUtil helpers.
     */
    private int cssid=5;

    public CardItemView5(Context context) {
        super(context);
        init();
    }

    public static CardItemView5 getInstance(Context context) {
        return new CardItemView5(context);
    }

    /**
     * Inflates the four layouts once, in display order: top line, body, base line, spacer.
     */
    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline,null);
        this.addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_5, null);
        addView(view);
        View baselineview=mInflater.inflate(R.layout.home_cardnew_baseline,null);
        this.addView(baselineview);
        View spce=mInflater.inflate(R.layout.home_cardnew_space,null);
        this.addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);
        // Passing false together with the bean's brief shows both the title and the brief; this
        // card sets up no picture.
        CardItemUIUtil.setCardTitleBrief(cssid,listStyleSet,holder,false,bean.getTitle(),bean.getBrief(),false,bean.isAD());
        // A tap only opens the detail page; unlike types 4 and 7, this card never updates the
        // title's read state.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
            }
        });

    }

}
