/*
 * Binds a card with one large index image sized from the card width, a title and, for non-ad
 * beans, a brief. After the shared title and image setup it takes one of two paths. When itemBean
 * carries a Youdao ad id, it fetches an ad through YouDaoAdUtil in two asynchronous steps, ad data
 * and then its image. Success shows the ad's title and bitmap and reports display and click, while
 * failure at either step hides the item. Otherwise it shows the play icon and marker label and
 * opens detail on tap.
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

public class CardItemView26 extends BaseCardItemView {
	private int cssid = 26;

	/**
	 * Recomputed on every setData from the inherited cardWidth and cardScale.
	 */
	private int index_pic_width;
	private int index_pic_height;

	public CardItemView26(Context context) {
		super(context);
		init();
	}

	public static CardItemView26 getInstance(Context context) {
		return new CardItemView26(context);
	}

	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_26, null);
		addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);
	}

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		index_pic_width = cardWidth;
		// The cast truncates: cardWidth 700 with cardScale 0.5625 gives 393.75, stored as 393.
		index_pic_height = (int) (cardWidth * cardScale);

		// Stays empty for a non-ad bean without an index picture; ad beans take their image from
		// getMaterial instead.
		String imgUrl = "";
		if (bean.isAD()) {
			imgUrl = bean.getMaterial();
		} else if (bean.getIndexpic() != null) {
			imgUrl = bean.getIndexpic().getUrl();
		}
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance,card_content_side_distance);
		// Ads get an empty brief, so only their title is passed as text.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);
		// The path is chosen from itemBean, the inherited field, not from the bean parameter.
		if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
			// Play button and module label are hidden before any result arrives and are not shown
			// again anywhere on the ad path.
			Util.setVisibility(holder.card_playBtn_img, View.GONE);
			Util.setVisibility(holder.modulelab_tv, View.GONE);
			YouDaoAdUtil.loadYoudaoAdData(mContext, itemBean.getYoudao_ad_id(), holder.card_index_img, new YouDaoAdUtil.YouDaoAdDataListener() {
				@Override
				public void success(final NativeResponse nativeResponse) {
					// Image loading starts only after the ad data arrives, from inside its success
					// callback.
					YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
						@Override
						public void success(Bitmap bitmap) {
							// An empty ad title hides the title view rather than keeping the text
							// set by setCardTitleBrief.
							if (TextUtils.isEmpty(nativeResponse.getTitle())) {
								holder.card_title_tv.setVisibility(View.GONE);
							} else {
								holder.card_title_tv.setText(nativeResponse.getTitle());
								holder.card_title_tv.setVisibility(View.VISIBLE);
							}
							// Puts the ad bitmap on the same ImageView that setIndexImage was
							// given above.
							holder.card_index_img.setImageBitmap(bitmap);
							// Display is reported with "1" once the bitmap is set; a tap reports
							// "2" with the tapped view, and this path never calls goDetail.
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
							// A failed image load collapses the item and its bottom line.
							Util.setVisibility(holder.card_item_layout, View.GONE);
							Util.setVisibility(holder.mBottomLine, View.GONE);
						}
					});
				}

				@Override
				public void failed() {
					// A failed ad-data request likewise hides the whole item and its bottom line.
					Util.setVisibility(holder.card_item_layout, View.GONE);
					Util.setVisibility(holder.mBottomLine, View.GONE);
				}
			});
		} else {
			CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
			CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
			holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					// Non-ad path: the tap opens detail for the bean passed to this setData.
					goDetail(bean);
				}
			});
		}
	}
}
