/*
 * Renders a card as a picture grid keyed by cssid 25, using the shared grid body layout with
 * CardGrid_25Adapter. Each bind applies the base card view and padding, then reads the column
 * count, both spacings and the spacing color from configuration. If the bean has child pictures,
 * it wires a fresh adapter and tap listener onto the holder's card_gridview. A tap opens detail
 * for the picture at that grid position.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.adapter.CardGrid_25Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class CardItemView25 extends BaseCardItemView {

	/**
	 * Style id; it prefixes each configuration key, such as "25/gridColumn".
	 */
	private int cssid = 25;
	private int gridColumn;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int spacingColor;

	public CardItemView25(Context context) {
		super(context);
		init();
	}

	public static CardItemView25 getInstance(Context context) {
		return new CardItemView25(context);
	}

	/**
	 * Builds the fixed child stack once per instance: top line, grid body, baseline, spacer.
	 */
	private void init() {
		View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
		addView(toplineview);
		View view = mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null);
		addView(view);
		View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
		addView(baselineview);
		View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
		addView(spce);
	}

	@Override
	public void setData(final CardItemViewHolder holder, CardItemBean bean) {
		// Inherited fields used below, including cardWidth and listStyleSet, are read only after
		// this call.
		super.setData(holder, bean);
		CardItemUIUtil.setCardBaseView(cssid, listStyleSet, holder, isInnerTip, card_content_side_distance, isLast);
		CardItemUIUtil.setViewPadding(cssid, holder, isInnerTip, card_content_top_distance,card_content_side_distance);
		// Passes 4 as the last argument where cards 22 and 23 pass 2; all other grid settings use
		// the same arguments as those cards.
		gridColumn = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/gridColumn", "gridColumn", 4);
		// Horizontal and vertical spacing are converted with Util.toDip, and one value feeds both
		// the adapter and the GridView.
		horizontalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/horizontalSpacing", "horizontalSpacing", 2));
		verticalSpacing = Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid+"/verticalSpacing", "verticalSpacing", 2));
		spacingColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid+"/spacingColor", "spacingColor", "#ffffff");
		final List<CardPicBean> picbean = bean.getChilds_data();
		// Grid setup is skipped when the list is null or empty; the configuration fields above are
		// still updated.
		if (null != picbean && picbean.size() > 0) {
			// The adapter receives cardWidth along with the column and spacing values, which match
			// the ones applied to the grid next.
			CardGrid_25Adapter gAdapter = new CardGrid_25Adapter(mContext, module_data, picbean, gridColumn, cardWidth, verticalSpacing, horizontalSpacing, cssid);
			holder.card_gridview.setBackgroundColor(spacingColor);
			holder.card_gridview.setBackgroundColor(spacingColor);
			holder.card_gridview.setNumColumns(gridColumn);
			holder.card_gridview.setAdapter(gAdapter);
			holder.card_gridview.setHorizontalSpacing(horizontalSpacing);
			holder.card_gridview.setVerticalSpacing(verticalSpacing);
			holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener closes over the final picbean, so position indexes the list
					// from this bind.
					CardPicBean bean = picbean.get(position);
					goDetailByPicItem(bean);
				}
			});
		}
	}

}
