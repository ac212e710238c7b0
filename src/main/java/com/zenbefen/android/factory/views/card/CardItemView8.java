/*
 * Builds a grid card that shows the item's child entries in a non-scrolling grid. setModuleDate
 * reads an optional column count from the module's attributes. setData then chooses a column count
 * from the number of children, lets a non-zero configured value override it, and works out the row
 * count. It sets the grid's height explicitly to cover all rows and opens the tapped child's
 * detail page; the override applies only if setModuleDate ran before setData.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页卡片模块-类型8项目
 */
public class CardItemView8 extends BaseCardItemView {

    /**
     * Style id 8 selects this card type's styling inside the shared helpers and the template
     * lookup below.
     */
    private int cssid=8;
    /**
     * Column count read from the "attrs/appModelListNumberOfLines" setting; 0 leaves the
     * size-based rule in charge.
     */
    private int appModelListNumberOfLines;

    public CardItemView8(Context context) {
        super(context);
        init();
    }

    public static CardItemView8 getInstance(Context context) {
        return new CardItemView8(context);
    }

    private void init() {
        View toplineview=mInflater.inflate(R.layout.home_cardnew_topline,null);
        this.addView(toplineview);
        View view = mInflater.inflate(R.layout.home_cardnew_8_22_23_25, null);
        addView(view);
        View baselineview=mInflater.inflate(R.layout.home_cardnew_baseline,null);
        this.addView(baselineview);
        View spce=mInflater.inflate(R.layout.home_cardnew_space,null);
        this.addView(spce);
    }

    @Override
    public void setModuleDate(Map<String, String> module_data) {
        super.setModuleDate(module_data);
        appModelListNumberOfLines=ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", ""));
    }

    @Override
    public void setData(final CardItemViewHolder holder, CardItemBean bean) {
        super.setData(holder, bean);
        CardItemUIUtil.setCardBaseView(cssid,listStyleSet,holder,isInnerTip,card_content_side_distance,isLast);
        CardItemUIUtil.setViewPadding(cssid,holder,isInnerTip,card_content_top_distance,card_content_side_distance);
        final ArrayList<CardPicBean> picbean = (ArrayList<CardPicBean>) bean.getChilds_data();
        // With no children, the method returns after the base styling, before the grid gets an
        // adapter or a height.
        if(picbean==null || picbean.size()==0){
            return;
        }
        // Column rule, checked in order: multiples of 5 use 5 columns, 1 to 4 items use one column
        // each, 6 items use 3, and 7 or more use 4; for example, 8 items give 4 columns and 10
        // give 5.
        int column=4;
        int modelsize=picbean.size();
        int divisor=5;
        if(modelsize%divisor==0){
            column=5;
        }else if (modelsize<=4){
            column=picbean.size();
        }else if(4<modelsize && modelsize<7){
            column=3;
        }else if(modelsize>=7){
            column=4;
        }
        // A non-zero configured value overrides whatever the size rule chose.
        if(appModelListNumberOfLines!=0){
            column=appModelListNumberOfLines;
        }
        int grid_rows;
        // Rows are the ceiling of size / column; for example, 10 items in 4 columns give 2 full
        // rows plus a remainder, so 3 rows.
        if(picbean.size()%column==0){
            grid_rows = picbean.size() / column ;
        }else{
            grid_rows = picbean.size() / column + 1;
        }
        // Extra height per row comes from the template setting for this style id, defaulting to 5
        // before toDip converts it.
        int titleFootHeight=Util.toDip(ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleFootHeight", "titleFootHeight", 5));
        final CardGrid_8Adapter mCardModuleAdapter = new CardGrid_8Adapter(mContext, module_data, grid_rows, column, cardWidth,
                moduleIconPercent, cssid, false);
        mCardModuleAdapter.appendData(picbean);
        holder.card_gridview.setNumColumns(column);
        holder.card_gridview.setAdapter(mCardModuleAdapter);

        int grid_height = 0;
        if (grid_height == 0) {
            // Height is rows × (adapter item height + title foot height); for example, item height
            // 200 with foot 10 over 3 rows gives 630, so every row fits inside the card.
            grid_height = (mCardModuleAdapter.getItemLayoutHeight() + titleFootHeight) * (grid_rows);
        }
        RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) holder.card_gridview.getLayoutParams();
        layoutpar.height = grid_height;
        holder.card_gridview.setLayoutParams(layoutpar);

        holder.card_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so the tapped cell maps
                // to its own child bean.
                CardPicBean bean = picbean.get(position);
                goDetailByPicItem(bean);
            }
        });
    }
}
