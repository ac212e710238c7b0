/*
 * Builds a full-width picture card with a title, a brief and an optional play icon, with the
 * picture height scaled by the inherited cardScale. setData picks the image URL, from the ad
 * material or the index picture, then fills the title and brief, lets the module id decide the
 * play icon, and renders the read state. A tap opens the detail page and re-renders the title as
 * read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 首页卡片模块-类型7项目
 */
public class CardItemView7 extends BaseCardItemView {

    /**
     * Style id 7 selects this card type's styling inside the shared CardItemUIUtil helpers.
     */
    private int cssid = 7;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView7(Context context) {
        super(context);
        init();
    }

    public static CardItemView7 getInstance(Context context) {
        return new CardItemView7(context);
    }

    private void init() {

        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        this.addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_7, null);
        addView(view);

        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        this.addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        this.addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth;
        // Unlike type 6's fixed 0.92, the height ratio comes from the inherited cardScale; for
        // example, width 700 with scale 0.5 gives 350.
        index_pic_height = (int) (index_pic_width * cardScale);


        // Ads use the material field and other items use the index picture's URL; if neither
        // applies, the URL stays empty.
        String imgUrl = "";
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            imgUrl = bean.getIndexpic().getUrl();
        }

        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);
        CardItemUIUtil.setCardTitleBrief(cssid,listStyleSet,holder,false,bean.getTitle(),bean.getBrief(),true,bean.isAD());
        // Whether a play icon appears is decided inside setPlayIcon from the bean's module id.
        CardItemUIUtil.setPlayIcon(cssid,listStyleSet,holder,bean.getModule_id());
        CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,false);

        // The image's container layout is passed here, unlike type 6, which passes null.
        CardItemUIUtil.setIndexImage(mContext,cssid,listStyleSet,holder.card_index_img_layout,holder.card_index_img,
                imgUrl,index_pic_width,index_pic_height, ImageLoaderUtil.loading_400,this);

        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                goDetail(bean);
                // Marking the title read after goDetail keeps the list in step with what the user
                // has opened.
                CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,bean,true);
            }
        });

    }

}
