/*
 * Builds a home-page card with a title and three equal-width pictures in a row, placed between a
 * top line, a base line and a spacer. The constructor inflates those four layouts once. Each call
 * to setData lets the base class fill shared fields such as cardWidth and listStyleSet, then sizes
 * the three image slots from that width and loads up to three picture URLs from the bean's child
 * list. It then attaches a click handler that opens the detail page and marks the title as read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * 首页卡片模块-类型4项目
 */
public class CardItemView4 extends BaseCardItemView {

    /**
     * Style id 4 is passed to every CardItemUIUtil call so the shared helpers apply this card
     * type's styling.
     */
    private int cssid=4;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView4(Context context) {
        super(context);
        init();
    }

    public static CardItemView4 getInstance(Context context) {
        return new CardItemView4(context);
    }

    private void init() {

        // The order of the addView calls sets the vertical order: top line, card body, base line,
        // then spacer.
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline,null);
        this.addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_4, null);
        addView(view);
        View baselineview=mInflater.inflate(R.layout.home_cardnew_baseline,null);
        this.addView(baselineview);
        View spce=mInflater.inflate(R.layout.home_cardnew_space,null);
        this.addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean itemBean) {
        super.setData(holder, itemBean);
        // Two 10dp gaps between the three pictures are taken off the width before dividing by
        // three; for example, cardWidth 700 with toDip(20) = 40 gives (700 - 40) / 3 = 220.
        index_pic_width=(cardWidth - Util.toDip(20)) / 3;
        // Height keeps a fixed ratio of about 0.747 of the width; a width of 220 gives 164.4,
        // which the cast truncates to 164.
        index_pic_height=(int)(index_pic_width*0.74736842);
        final List<CardPicBean> pics = itemBean.getChilds_data();
        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);
        // The true flag and the empty brief string mean only the title is filled, unlike type 5,
        // which passes the bean's brief.
        CardItemUIUtil.setCardTitleBrief(cssid,listStyleSet,holder,true,itemBean.getTitle(),"",false,itemBean.isAD());
        // Passing false renders the title in its current read state; the click handler passes true
        // after opening the item.
        CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,itemBean,false);

        /**设置底部评论模块**/
        CardItemUIUtil.seBottomCommentView(mContext,cssid,listStyleSet,holder,itemBean);

        // Every slot gets the same width, height and weight 1, so the three pictures share the row
        // evenly.
        LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) holder.pic_1.getLayoutParams();
        par1.width = index_pic_width;
        par1.height = index_pic_height;
        par1.weight=1;
        holder.pic_1.setLayoutParams(par1);

        LinearLayout.LayoutParams par2 = (LinearLayout.LayoutParams) holder.pic_2.getLayoutParams();
        par2.height = index_pic_height;
        par2.width = index_pic_width;
        par2.weight=1;
        // Only the middle picture gets 10dp side margins, and these are the two gaps subtracted
        // from the width above.
        par2.setMargins(Util.toDip(10),0,Util.toDip(10),0);
        holder.pic_2.setLayoutParams(par2);

        LinearLayout.LayoutParams par3 = (LinearLayout.LayoutParams) holder.pic_3.getLayoutParams();
        par3.width = index_pic_width;
        par3.height = index_pic_height;
        par3.weight=1;
        holder.pic_3.setLayoutParams(par3);

        // Each picture loads in its own try block, so a list with fewer than three entries, or a
        // null list, only skips the missing slots while the remaining calls still run; a null
        // entry is skipped by the check.
        try {
            if(pics.get(0)!=null){
                CardItemUIUtil.setIndexImage(mContext,cssid,listStyleSet,null,holder.pic_1, pics.get(0).getUrl(),index_pic_width,index_pic_height,
                        ImageLoaderUtil.loading_50,null);
            }

        } catch (Exception e) {

        }
        try {
            if(pics.get(1)!=null){
                CardItemUIUtil.setIndexImage(mContext,cssid,listStyleSet,null,holder.pic_2, pics.get(1).getUrl(),index_pic_width,index_pic_height,
                        ImageLoaderUtil.loading_50,null);
            }

        } catch (Exception e) {

        }
        try {
            if(pics.get(2)!=null){
                CardItemUIUtil.setIndexImage(mContext,cssid,listStyleSet,null,holder.pic_3, pics.get(2).getUrl(),index_pic_width,index_pic_height,
                        ImageLoaderUtil.loading_50,null);
            }

        } catch (Exception e) {

        }
        CardItemUIUtil.setAMakerData(holder.module_lab_tv,itemBean);

        // The read state is re-rendered after goDetail so the title shows as read when the user
        // returns to the list.
        holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(itemBean);
                CardItemUIUtil.setReadedText(mContext,holder.card_title_tv,itemBean,true);
            }
        });


    }
}
