/*
 * Lays out cards in a grid for two styles chosen by cssid, 22 and any other id handled as 23,
 * using CardPicBean items for the image, title and brief. The constructor reads every style
 * setting once from the module's _listStyleSet map together with ConfigureUtils.template_map,
 * keyed by cssid, and from them works out a fixed cell width, image height and cell height.
 * getView applies these sizes and text styles only when it inflates a new cell, then fills in the
 * bean's content on every bind. getItemLayoutHeight exposes the computed cell height.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.CardItemUIUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;
import java.util.Map;

public class CardGrid_22_23Adapter extends BaseAdapter {
    private List<CardPicBean> gridList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    private AbsListView.LayoutParams itemPar;
    private int itemWidth;
    private int itemHeight;

    private int cssid;
    private Map<String, String> listStyleSet;
    private boolean showTitle;
    private int titleFontColor;
    private int titleLineDistance;
    private int titleFontSize;
    private int titleLineNum;
    private boolean showBrief;
    private int briefFontColor;
    private int briefLineDistance;
    private int briefFontSize;
    private int briefLineNum;
    private float imageHeightAsWidthRatio;

    private int imageHeight;

    public CardGrid_22_23Adapter(Context cxt, Map<String, String> module_data, List<CardPicBean> gridList, int column, int cardWidth, int verticalSpacing, int horizontalSpacing, int cssid) {
        this.mContext = cxt;
        mInflater = LayoutInflater.from(mContext);
        this.gridList = gridList;
        this.cssid = cssid;
        //初始化
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "_listStyleSet", ""));
        // Each setting is looked up under a cssid-prefixed key and a plain key, with the last
        // argument as its default. Style 22 defaults its text to white; the other style defaults
        // to black titles and grey briefs.
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map, cssid + "/showTitle", "showTitle", "1"));
        titleFontColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/titleFontColor", "titleFontColor", cssid == 22 ? "#ffffff" : "#000000");
        titleLineDistance = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleLineDistance", "titleLineDistance", 4);
        titleFontSize = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleFontSize", "titleFontSize", 14);
        titleLineNum = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/titleLineNum", "titleLineNum", 1);
        showBrief = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map, cssid + "/showBrief", "showBrief", "1"));
        briefFontColor = ConfigureUtils.getMultiColor(listStyleSet, ConfigureUtils.template_map, cssid + "/briefFontColor", "briefFontColor", cssid == 22 ? "#ffffff" : "#999999");
        briefLineDistance = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/briefLineDistance", "briefLineDistance", 0);
        briefFontSize = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/briefFontSize", "briefFontSize", 12);
        briefLineNum = ConfigureUtils.getMultiNum(listStyleSet, ConfigureUtils.template_map, cssid + "/briefLineNum", "briefLineNum", 1);
        // The image height is the cell width divided by this ratio, so the value must be positive.
        // A bigger ratio gives a flatter image.
        imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(listStyleSet, ConfigureUtils.template_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "1.382608695652174"));
        // The spacing between columns is taken from the card width before it is split, using
        // integer division, and column must be at least 1. For example, a width of 720 with 2
        // columns and a spacing of 20 gives (720-20)/2 = 350 per cell and an image height of
        // 350/1.3826 ≈ 253.
        itemWidth = (cardWidth - ((column - 1) * horizontalSpacing)) / column;
        imageHeight = (int) (itemWidth / imageHeightAsWidthRatio);

        // Only style 23 grows the cell for text: 16dp plus, per title line, the font size and line
        // distance in dp, plus, per brief line, the brief font size in dp and the brief line
        // distance as given. With the defaults that is image + 16 + 14 + 4, plus 12 for the brief.
        // Style 22 cells are exactly the image height.
        if (cssid == 23) {
            //图文列表提供自适应高度
            itemHeight = showTitle ? Util.toDip(16) + imageHeight + (Util.toDip(titleFontSize) * titleLineNum + Util.toDip(titleLineDistance) * titleLineNum) : imageHeight;
            itemHeight += (showBrief ? Util.toDip(briefFontSize) * briefLineNum + briefLineDistance * briefLineNum : 0);
        } else {
            //纯图模式默认宽高比
            itemHeight = imageHeight;
        }

        // One shared LayoutParams object gives every cell the same width and height.
        itemPar = new AbsListView.LayoutParams(itemWidth, itemHeight);
    }

    /**
     * Returns the per-cell height fixed in the constructor, with text included for style 23.
     */
    public int getItemLayoutHeight() {
        return itemHeight;
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call but kept only when a new cell is inflated; for a
        // recycled cell it is replaced by the tag.
        GridViewHolder gv = new GridViewHolder();
        if (convertView == null) {
            // The cell layout is picked by cssid, and a cell is only ever recycled within the same
            // adapter, so one style never gets the other's layout.
            if (cssid == 22) {
                convertView = mInflater.inflate(R.layout.home_gridpic_22_item, null);
            } else {
                convertView = mInflater.inflate(R.layout.home_gridpic_23_item, null);
            }
            gv.gridIcon = (ImageView) convertView.findViewById(R.id.grid_icon);
            gv.gridName = (TextView) convertView.findViewById(R.id.grid_name);
            gv.gridBrief = (TextView) convertView.findViewById(R.id.grid_brief);

            // Sizes and visibility are set once per inflated cell because they depend only on
            // settings fixed in the constructor.
            RelativeLayout.LayoutParams iconpar = (RelativeLayout.LayoutParams) gv.gridIcon.getLayoutParams();
            iconpar.width = itemWidth;
            iconpar.height = imageHeight;
            gv.gridIcon.setLayoutParams(iconpar);

            convertView.setLayoutParams(itemPar);

            Util.setVisibility(gv.gridName, showTitle ? View.VISIBLE : View.GONE);
            Util.setVisibility(gv.gridBrief, showBrief ? View.VISIBLE : View.GONE);

            //初始化字号等
            if (showTitle) {
                CardItemUIUtil.initText(gv.gridName, titleFontSize, titleFontColor, titleLineDistance, titleLineNum);
            }
            if (showBrief) {
                CardItemUIUtil.initText(gv.gridBrief, briefFontSize, briefFontColor, briefLineDistance, briefLineNum);
            }

            convertView.setTag(gv);
        } else {
            gv = (GridViewHolder) convertView.getTag();
        }

        CardPicBean bean = gridList.get(position);
        // A null bean leaves the recycled cell showing its previous content.
        if (bean != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), gv.gridIcon, itemWidth, imageHeight);
            if (showTitle) {
                Util.setText(gv.gridName, bean.getTitle());
            }
            if (showBrief) {
                Util.setText(gv.gridBrief, bean.getBrief());
            }
        }

        return convertView;
    }


    /**
     * Holds the image, title and brief views of one cell so they are looked up only once.
     */
    static class GridViewHolder {
        ImageView gridIcon;

        TextView gridName;

        TextView gridBrief;

    }
}
