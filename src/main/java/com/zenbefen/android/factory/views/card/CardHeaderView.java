/*
 * Section header row for a card list. It stacks a top line, the header, a base line and a hidden
 * space view. setData fills the title only when the bean's is_title flag is true. It then styles
 * the leading mark from the bean's front colour or the module configuration, and makes the row
 * open the more link when one is set.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;

public class CardHeaderView extends BaseCardItemView {

    public static CardHeaderView getInstance(Context context) {
        return new CardHeaderView(context);
    }

    public CardHeaderView(Context context) {
        super(context);
        init();
    }

    /**
     * Adds the layouts in display order. The space view starts hidden, and the base setData then
     * shows it only for the last item.
     */
    private void init() {
        View toplineview = mInflater.inflate(R.layout.home_cardnew_topline, null);
        addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_header, null);
        addView(view);
        View baselineview = mInflater.inflate(R.layout.home_cardnew_baseline, null);
        addView(baselineview);
        View spce = mInflater.inflate(R.layout.home_cardnew_space, null);
        spce.setVisibility(GONE);
        addView(spce);
    }

    @Override
    public void setData(CardItemViewHolder holder, final CardItemBean bean) {
        // Runs the base layout first, so the lines, margins and holder spacing are set before the
        // header is styled.
        super.setData(holder, bean);

        String is_title = bean.getIs_title();
        // When is_title is not true, the header views are not touched at all.
        if (ConvertUtils.toBoolean(is_title)) {
            holder.header_text.setText(bean.getTitle());
            // Size in sp from the module's cardTitleFont, default 14.
            holder.header_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, cardHeaderTitleFont);
            holder.card_item_layout.setVisibility(View.VISIBLE);
            holder.mBottomLine.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_header_line_color", "#ef4850"));
            // The bean's colour is used only when is_front_title is true and front_color is
            // non-empty. Color.parseColor throws IllegalArgumentException on a malformed string.
            if (ConvertUtils.toBoolean(bean.getIs_front_title()) && !TextUtils.isEmpty(bean.getFront_color())) {
                // With showTitleIconImage "1", the mark becomes a 10 dip square drawable with a 10
                // dip left margin, and the params object is edited in place.
                if (TextUtils.equals("1", showTitleIconImage)) {
                    if (holder.home_card_header_mark.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.home_card_header_mark.getLayoutParams();
                        rl.height = Util.toDip(10);
                        rl.width = Util.toDip(10);
                        rl.leftMargin = Util.toDip(10);
                        holder.home_card_header_mark.setBackgroundResource(R.drawable.card_title_header_left);
                    }
                } else {
                    GradientDrawable mark_bg = new GradientDrawable();
                    mark_bg.setColor(Color.parseColor(bean.getFront_color()));
                    int r = Util.toDip(2);
                    // Eight values give the x and y radius of each of the four corners, all 2 dip.
                    mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
                    holder.home_card_header_mark.setBackgroundDrawable(mark_bg);
                }
            } else {
                if (TextUtils.equals("1", showTitleIconImage)) {
                    if (holder.home_card_header_mark.getLayoutParams() != null) {
                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.home_card_header_mark.getLayoutParams();
                        rl.height = Util.toDip(10);
                        rl.width = Util.toDip(10);
                        rl.leftMargin = Util.toDip(10);
                        holder.home_card_header_mark.setBackgroundResource(R.drawable.card_title_header_left);
                    }
                } else {
                    // Without a usable front colour, the mark takes the module's
                    // button_backgroundcolor.
                    holder.home_card_header_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
                }
            }

            // A non-empty more link shows the arrow and opens the link on tap. Otherwise the
            // listener is cleared, so the header no longer responds to taps.
            if (!TextUtils.isEmpty(bean.getMore_link())) {
                holder.header_more.setVisibility(View.VISIBLE);
                holder.card_item_layout.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goDetailByMore(bean.getMore_link());
                    }
                });
            } else {
                holder.header_more.setVisibility(View.GONE);
                holder.card_item_layout.setOnClickListener(null);
            }
        }
    }
}
