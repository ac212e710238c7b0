/*
 * Binds a large-image card for cssid 27, with the image height taken from cardWidth times
 * cardScale. Title, brief and image go through the shared CardItemUIUtil helpers first. The branch
 * then depends on whether itemBean has a Youdao ad id. With one, ad data and then the ad image
 * load asynchronously: success swaps in the ad's title and bitmap and reports "1" on display and
 * "2" on tap, and failure at either step hides the item and its bottom line. Without one, the card
 * shows its play icon and marker and opens detail when tapped.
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

public class CardItemView27 extends BaseCardItemView {
	private int cssid = 27;

	/**
	 * Width and height of the index image, refreshed on each bind.
	 */
	private int index_pic_width;
	private int index_pic_height;

	public CardItemView27(Context context) {
		super(context);
		init();
	}

	public static CardItemView27 getInstance(Context context) {
		return new CardItemView27(context);
	}

	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_27, null);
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
		// Truncated to int: cardWidth 1080 with cardScale 0.75 gives 810, and 1000 with 0.333
		// gives 333.
		index_pic_height = (int) (cardWidth * cardScale);

		// Left empty when a non-ad bean has no index picture; ad beans use getMaterial.
		String imgUrl = "";
		if (bean.isAD()) {
			imgUrl = bean.getMaterial();
		} else if (bean.getIndexpic() != null) {
			imgUrl = bean.getIndexpic().getUrl();
		}
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance,card_content_side_distance);
		// The brief argument is empty for ads, so only their title text is passed in.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, true, bean.getTitle(), bean.isAD() ? "" : bean.getBrief(), false, bean.isAD());
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_400, this);
		// The branch tests the inherited itemBean, while the non-ad path below uses the bean
		// parameter.
		if (!TextUtils.isEmpty(itemBean.getYoudao_ad_id())) {
			// Hidden as soon as the ad request starts; neither view is made visible again on this
			// path.
			Util.setVisibility(holder.card_playBtn_img, View.GONE);
			Util.setVisibility(holder.modulelab_tv, View.GONE);
			YouDaoAdUtil.loadYoudaoAdData(mContext, itemBean.getYoudao_ad_id(), holder.card_index_img, new YouDaoAdUtil.YouDaoAdDataListener() {
				@Override
				public void success(final NativeResponse nativeResponse) {
					// The second request runs only inside the ad-data success callback, so the
					// image depends on the data step succeeding.
					YouDaoAdUtil.loadYoudaoAdImage(mContext, nativeResponse, new YouDaoAdUtil.YouDaoAdImageListener() {
						@Override
						public void success(Bitmap bitmap) {
							// With no ad title, the title view is hidden instead of keeping the
							// text set earlier by setCardTitleBrief.
							if (TextUtils.isEmpty(nativeResponse.getTitle())) {
								holder.card_title_tv.setVisibility(View.GONE);
							} else {
								holder.card_title_tv.setText(nativeResponse.getTitle());
								holder.card_title_tv.setVisibility(View.VISIBLE);
							}
							// The ad bitmap goes onto the card_index_img that setIndexImage was
							// also given above.
							holder.card_index_img.setImageBitmap(bitmap);
							// "1" marks display and "2", sent from the click listener, marks a
							// tap; the ad path has no goDetail call.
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
							// Image failure hides both the item layout and its bottom line.
							Util.setVisibility(holder.card_item_layout, View.GONE);
							Util.setVisibility(holder.mBottomLine, View.GONE);
						}
					});
				}

				@Override
				public void failed() {
					// Data failure takes the same step, hiding the item and its bottom line.
					Util.setVisibility(holder.card_item_layout, View.GONE);
					Util.setVisibility(holder.mBottomLine, View.GONE);
				}
			});
		} else {
			CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
			CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
			// Tap handling for non-ad cards goes through OnClickEffectiveListener and goDetail.
			holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					goDetail(bean);
				}
			});
		}
	}
}
