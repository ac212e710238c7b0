/*
 * Binds a single list item with a title, a brief, a bottom comment row and a 78 by 58 dip index
 * image. The image URL comes from the ad material for ad beans, otherwise from the index picture.
 * If the inherited itemBean has a Youdao ad id, the card hides the play button and label, then
 * loads the ad and its bitmap. It shows the ad title and image, reports an impression and reports
 * clicks; if either load fails, the whole item and its bottom line are hidden. Otherwise the title
 * gets read styling, the play icon and label are set, and a click opens the detail and marks the
 * title as read.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.YouDaoAdUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.youdao.sdk.nativeads.NativeResponse;

/*******************
 * 文字单行列表
 */
public class CardItemView2 extends BaseCardItemView {
    private int cssid = 2;

    //图片的宽度和高度
    private int index_pic_width;
    /**
     * Index image size, recomputed from 78 and 58 through Util.toDip on each setData.
     */
    private int index_pic_height;

    public CardItemView2(Context context) {
        super(context);
        init();
    }

    public static CardItemView2 getInstance(Context context) {
        return new CardItemView2(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_2, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        index_pic_width = Util.toDip(78);
        index_pic_height = Util.toDip(58);
        // Stays empty when the bean is not an ad and has no index picture.
        String imgUrl = "";

        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            imgUrl = bean.getIndexpic().getUrl();
        }

        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);
        // Ad beans show their ad brief in place of the normal brief.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(), bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false,bean.isAD());
        CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);
        //处理有道广告数据
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
            Util.setVisibility(holder.modulelab_tv, View.GONE);
            YouDaoAdUtil.loadYoudaoAdData(mContext, itemBean.getYoudao_ad_id(), holder.card_index_img, new YouDaoAdUtil.YouDaoAdDataListener() {
                @Override
                public void success(final NativeResponse nativeResponse) {
                    YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
                        @Override
                        public void success(Bitmap bitmap) {
                            // An empty ad title hides the title view rather than showing a blank
                            // line.
                            if (TextUtils.isEmpty(nativeResponse.getTitle())) {
                                holder.card_title_tv.setVisibility(View.GONE);
                            } else {
                                holder.card_title_tv.setText(nativeResponse.getTitle());
                                holder.card_title_tv.setVisibility(View.VISIBLE);
                            }
                            holder.card_index_img.setImageBitmap(bitmap);
                            //上传广告展现数据
                            upLoadYoudaoAdData("1", itemBean, nativeResponse, holder.card_index_img);
                            holder.card_item_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //上传点击事件
                                    upLoadYoudaoAdData("2", itemBean, nativeResponse, v);
                                }
                            });
                        }

                        @Override
                        public void failed() {
                            // Hiding the item and its bottom line takes the failed ad out of view
                            // in the list.
                            Util.setVisibility(holder.card_item_layout, View.GONE);
                            Util.setVisibility(holder.mBottomLine, View.GONE);
                        }
                    });
                }

                @Override
                public void failed() {
                    // The item is hidden the same way when the ad data itself cannot load, so the
                    // image step never runs.
                    Util.setVisibility(holder.card_item_layout, View.GONE);
                    Util.setVisibility(holder.mBottomLine, View.GONE);
                }
            });
        } else {
            CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                    // Runs after goDetail, so the title is restyled with the read flag set to
                    // true.
                    CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
                }
            });
        }

    }
}
