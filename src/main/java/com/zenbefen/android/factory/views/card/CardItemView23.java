/*
 * Renders a card as a grid of pictures, using the same body layout and CardGrid_22_23Adapter as
 * style 22 but keyed by cssid 23. setData applies the shared card base and padding, reads the
 * column count, both spacings and the spacing color on every bind, and only then checks the bean's
 * child pictures. When children exist, it configures the holder's card_gridview with an adapter
 * over them and a tap handler that opens detail for the tapped picture.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_22_23Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class CardItemView23 extends BaseCardItemView {
	/**
	 * Prefix of each configuration key, e.g. "23/verticalSpacing", and the style id handed to the
	 * helpers and the adapter.
	 */
	private int cssid = 23;
	private int gridColumn;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int spacingColor;

	public CardItemView23(Context context) {
		super(context);
		init();
	}

	public static CardItemView23 getInstance(Context context) {
		return new CardItemView23(context);
	}

	/**
	 * Appends four inflated layouts in a fixed order: top line, grid body, baseline, spacer.
	 */
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline,
				null);
		addView(toplineview);
		View view = mInflater.inflate(
				R.layout.home_cardnew_8_22_23_25, null);
		addView(view);
		View baselineview = mInflater.inflate(
				R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);
	}

	@Override
	public void setData(final CardItemViewHolder holder, CardItemBean bean) {
		// Must come before the helper calls, which read inherited fields such as listStyleSet and
		// cardWidth.
		super.setData(holder, bean);
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance,card_content_side_distance);
		// These lookups run before the empty check, so the fields reflect this bind's style even
		// when the bean has no child pictures.
		gridColumn = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/gridColumn", "gridColumn", 2);
		// Spacings are read as numbers and passed through Util.toDip before use by both the
		// adapter and the grid.
		horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/horizontalSpacing", "horizontalSpacing", 2));
		verticalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/verticalSpacing", "verticalSpacing", 2));
		spacingColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid+"/spacingColor", "spacingColor", "#ffffff");
		final List<CardPicBean> picbean = bean.getChilds_data();
		if (null!=picbean&&picbean.size()>0) {
			// The adapter is given the same gridColumn and spacing values that are set on the
			// GridView just below, so the two see identical layout numbers.
			CardGrid_22_23Adapter gAdapter = new CardGrid_22_23Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);
			holder.card_gridview.setBackgroundColor(spacingColor);
			holder.card_gridview.setBackgroundColor(spacingColor);
			// Column count here must stay equal to the gridColumn passed into the adapter above.
			holder.card_gridview.setNumColumns(gridColumn);
			holder.card_gridview.setAdapter(gAdapter);
			holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
			holder.card_gridview.setVerticalSpacing(verticalSpacing);
			holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position maps straight into picbean, the same list the adapter was built
					// from.
					CardPicBean bean = picbean.get(position);
					goDetailByPicItem(bean);
				}
			});
		}
	}
}
