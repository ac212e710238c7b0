/*
 * Builds a full-width single-image card used for both regular items and ads. setData picks the
 * image URL, from the ad material or from the index picture, and loads it at card width. If the
 * item has a Youdao ad id, it fetches a native ad and then that ad's image, swaps the picture for
 * the bitmap, and reports with code "1" on display and "2" on each click. If either fetch fails,
 * the card body and its bottom line are hidden. Both Youdao steps finish through callbacks, so the
 * final image and click handler are set after setData returns; without an ad id, a tap opens the
 * detail page.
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

/**
 * 首页卡片模块-类型6项目
 */
public class CardItemView6 extends BaseCardItemView {

    /**
     * Style id 6 selects this card type's styling inside the shared CardItemUIUtil helpers.
     */
    private int cssid = 6;
    private int index_pic_width;
    private int index_pic_height;

    public CardItemView6(Context context) {
        super(context);
        init();
    }

    public static CardItemView6 getInstance(Context context) {
        return new CardItemView6(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        this.addView(toplineview);

        View view = mInflater.inflate(R.layout.home_cardnew_6, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        this.addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        this.addView(spce);
    }

    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);
        index_pic_width = cardWidth ;
        // The picture spans the full card width, with height 0.92 of it; a width of 700 gives
        // (int) 644.0 = 644.
        index_pic_height = (int) (index_pic_width * 0.92);

        // Ads take their image from the material field and other items from the index picture's
        // URL; if neither applies, the URL stays empty.
        String imgUrl = "";
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else if (bean.getIndexpic() != null) {
            imgUrl = bean.getIndexpic().getUrl();
        }
        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);

        // No container layout is passed here, unlike type 7, which passes card_index_img_layout.
        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, null, holder.card_index_img,
                imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // Only items with a Youdao ad id take the ad branch, and that branch hides the module
        // label instead of filling it.
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            Util.setVisibility(holder.modulelab_tv, View.GONE);
            YouDaoAdUtil.loadYoudaoAdData(mContext, itemBean.getYoudao_ad_id(), holder.card_index_img,
                    new YouDaoAdUtil.YouDaoAdDataListener() {
                        @Override
                        public void success(final NativeResponse nativeResponse) {
                            // Second asynchronous step: the image is requested only after the ad
                            // data itself has arrived.
                            YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
                                @Override
                                public void success(Bitmap bitmap) {
                                    // The ad bitmap replaces whatever setIndexImage loaded into
                                    // the same view.
                                    holder.card_index_img.setImageBitmap(bitmap);
                                    upLoadYoudaoAdData("1", itemBean, nativeResponse, holder.card_index_img);
                                    // In the ad branch, a click listener is attached only once the
                                    // ad image has loaded, and it reports the click rather than
                                    // calling goDetail.
                                    holder.card_item_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            upLoadYoudaoAdData("2", itemBean, nativeResponse, holder.card_index_img);
                                        }
                                    });
                                }

                                @Override
                                public void failed() {
                                    // If the image fails, the whole card body and its bottom line
                                    // are hidden, so no empty ad slot stays on screen.
                                    Util.setVisibility(holder.card_item_layout, View.GONE);
                                    Util.setVisibility(holder.mBottomLine, View.GONE);
                                }
                            });
                        }

                        @Override
                        public void failed() {
                            // The same hiding applies when the ad data itself cannot be loaded.
                            Util.setVisibility(holder.card_item_layout, View.GONE);
                            Util.setVisibility(holder.mBottomLine, View.GONE);
                        }
                    });
        } else {
            // Non-ad items get the module label and a tap that opens the detail page.
            CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
            holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    goDetail(bean);
                }
            });
        }

    }

}
