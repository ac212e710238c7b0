/*
 * Renders a card as a grid of pictures. The constructor stacks a top line, the shared grid body
 * layout, a baseline and a spacer. setData binds a CardItemBean into the holder's card_gridview:
 * it reads the column count, spacings and spacing color under keys prefixed with cssid 22, builds
 * a CardGrid_22_23Adapter over the bean's child pictures, and opens detail for the tapped cell.
 * Nothing grid-related is read or bound when the child list is null or empty.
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

public class CardItemView22 extends BaseCardItemView {
	/**
	 * Style id used as the prefix of every configuration key, e.g. "22/gridColumn", and passed to
	 * the CardItemUIUtil helpers and the adapter.
	 */
	private int cssid = 22;
	private int gridColumn;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int spacingColor;

	public CardItemView22(Context context) {
		super(context);
		init();
	}

	public static CardItemView22 getInstance(Context context) {
		return new CardItemView22(context);
	}

	/**
	 * Children are appended in inflation order, so the card reads top to bottom as top line, grid
	 * body, baseline, spacer.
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
		// Runs first; cardWidth, listStyleSet and the other inherited fields are only read after
		// it.
		super.setData(holder, bean);

		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);

		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance,card_content_side_distance);
		final List<CardPicBean> picbean = bean.getChilds_data();
		// The configuration reads sit inside this branch, so a bean with no child pictures leaves
		// the four grid fields holding whatever they held before.
		if (null!=picbean&&picbean.size()>0) {

			gridColumn = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/gridColumn", "gridColumn", 2);
			// Both spacings go through Util.toDip, and the same values are given to the adapter
			// and to the GridView below.
			horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/horizontalSpacing", "horizontalSpacing", 2));
			verticalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/verticalSpacing", "verticalSpacing", 2));
			spacingColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid+"/spacingColor", "spacingColor", "#ffffff");
			CardGrid_22_23Adapter gAdapter = new CardGrid_22_23Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);
			// The spacing color is applied as the background of the whole grid, not per cell.
			holder.card_gridview.setBackgroundColor(spacingColor);
			holder.card_gridview.setNumColumns(gridColumn);
			holder.card_gridview.setAdapter(gAdapter);
			holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
			holder.card_gridview.setVerticalSpacing(verticalSpacing);
			holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the captured final list, so it relies on the adapter
					// presenting picbean in the same order; each listener keeps the list from the
					// bind that created it.
					CardPicBean bean = picbean.get(position);
					goDetailByPicItem(bean);
				}
			});
		}
	}
}
