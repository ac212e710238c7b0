/*
 * Draws a cssid-1 card with one index image, sized from the card width and slide scale, under a
 * title and brief. The image can be a configured ad, a content picture, or a Youdao native ad
 * loaded asynchronously. In the Youdao case, an image that loads sets the title and reports clicks
 * through the SDK, and a failed load hides the card body. Other items open their detail page on
 * tap.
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
 * cssid 1 的卡片
 **/
public class CardItemView1 extends BaseCardItemView {

    /**
     * Recomputed in every setData call from the width set by the base class.
     */
    private int index_pic_width;
    private int index_pic_height;

    /**
     * Tells CardItemUIUtil which card style to apply.
     */
    private int cssid = 1;

    public CardItemView1(Context context) {
        super(context);
        init();
    }

    public static CardItemView1 getInstance(Context context) {
        return new CardItemView1(context);
    }

    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_1, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        addView(spce);

    }


    @Override
    public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
        super.setData(holder, bean);

        // Full card width, with height scaled and truncated; 960 at scale 0.5 gives 480.
        index_pic_width = cardWidth;
        index_pic_height = (int) (cardWidth * cardScale);

        String imgUrl;
        // Ads show their material url. Content uses the index picture url, or "" when there is
        // none.
        if (bean.isAD()) {
            imgUrl = bean.getMaterial();
        } else {
            if (bean.getIndexpic() != null) {
                imgUrl = bean.getIndexpic().getUrl();
            } else {
                imgUrl = "";
            }
        }

        // Base style and padding go on before the title and image are filled.
        CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
        CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance, card_content_side_distance);

        // Ads show a title with no brief.
        CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());

        CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);

        // A non-empty Youdao ad id loads the ad data first, then its image, and both steps report
        // through callbacks.
        if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);
            Util.setVisibility(holder.modulelab_tv, View.GONE);
            YouDaoAdUtil.loadYoudaoAdData(mContext, itemBean.getYoudao_ad_id(), holder.card_index_img, new YouDaoAdUtil.YouDaoAdDataListener() {
                @Override
                public void success(final NativeResponse nativeResponse) {
                    YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
                        @Override
                        public void success(Bitmap bitmap) {
                            // Hides the title when the ad has none, so an earlier item's title is
                            // not left on screen.
                            if (TextUtils.isEmpty(nativeResponse.getTitle())) {
                                holder.card_title_tv.setVisibility(View.GONE);
                            } else {
                                holder.card_title_tv.setText(nativeResponse.getTitle());
                                holder.card_title_tv.setVisibility(View.VISIBLE);
                            }
                            holder.card_index_img.setImageBitmap(bitmap);

                            // The impression is reported only once the bitmap is shown. The click
                            // listener is replaced so taps report through the SDK with type "2".
                            upLoadYoudaoAdData("1", itemBean, nativeResponse, holder.card_index_img);
                            holder.card_item_layout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upLoadYoudaoAdData("2", itemBean, nativeResponse, v);
                                }
                            });
                        }

                        @Override
                        public void failed() {
                            // If the image fails, the card body and bottom line are hidden.
                            Util.setVisibility(holder.card_item_layout, View.GONE);
                            Util.setVisibility(holder.mBottomLine, View.GONE);
                        }
                    });
                }

                @Override
                public void failed() {
                    // If the ad data fails, the card is hidden the same way.
                    Util.setVisibility(holder.card_item_layout, View.GONE);
                    Util.setVisibility(holder.mBottomLine, View.GONE);
                }
            });
        } else {
            // Ordinary items get the play icon for their module, a marker label, and a tap that
            // goes through goDetail, which reports ad clicks first.
            CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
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
