/*
 * Binds a compact card with a fixed-size thumbnail, title, brief, play icon, bottom comment row
 * and marker label, then opens detail on tap. setReadedText is called with false while binding and
 * again with true after the tap's goDetail. The title view is updated in place during the tap,
 * without waiting for a rebind.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class CardItemView3 extends BaseCardItemView {
	private int cssid = 3;

	private int index_pic_width;
	private int index_pic_height;

	public CardItemView3(Context context) {
		super(context);
		init();
	}

	public static CardItemView3 getInstance(Context context) {
		return new CardItemView3(context);
	}

	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline,null);
		addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_3, null);
		addView(view);
		View baselineview = mInflater
				.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);
	}

	@Override
	public void setData(final CardItemViewHolder holder, final CardItemBean bean) {
		super.setData(holder, bean);

		// Thumbnail size is fixed, 78 by 58 passed through Util.toDip, rather than derived from
		// cardWidth as in the large-image cards.
		index_pic_width = Util.toDip(78);
		index_pic_height = Util.toDip(58);

		// Ad beans use getMaterial; other beans use their index picture's URL, or stay empty when
		// there is none.
		String imgUrl = "";
		if (bean.isAD()) {
			imgUrl = bean.getMaterial();
		} else if (bean.getIndexpic() != null) {
			imgUrl = bean.getIndexpic().getUrl();
		}
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance,card_content_side_distance);
		// Unlike the large-image cards, ads here show getAd_brief as their brief, and the fourth
		// argument is false where those pass true.
		CardItemUIUtil.setCardTitleBrief(cssid, listStyleSet, holder, false, bean.getTitle(),
				bean.isAD() ? bean.getAd_brief() : bean.getBrief(), false, bean.isAD());
		CardItemUIUtil.setPlayIcon(cssid, listStyleSet, holder, bean.getModule_id());
		// Called with false here; the click handler calls it again with true after opening detail.
		CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, false);
		CardItemUIUtil.seBottomCommentView(mContext, cssid, listStyleSet, holder, bean);
		CardItemUIUtil.setAMakerData(holder.module_lab_tv, bean);
		CardItemUIUtil.setIndexImage(mContext, cssid, listStyleSet, holder.card_index_img_layout, holder.card_index_img, imgUrl, index_pic_width, index_pic_height, ImageLoaderUtil.loading_50, this);

		holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
				// goDetail runs before the title is updated, so the read state is applied only
				// after detail has been requested.
				goDetail(bean);
				CardItemUIUtil.setReadedText(mContext, holder.card_title_tv, bean, true);
            }
        });
	}
}
