/*
 * Holds public references to the views of every card layout, which each card type's setData reads
 * and passes to the CardItemUIUtil helpers. Nothing in this class assigns the fields, so they
 * start as null and are set by the code that binds a layout.
 */
package com.zenbefen.android.factory.views.card;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;

public class CardItemViewHolder {

    public View card_item_space;
    /**
     * The card types take clicks on this layout, and type 6 hides it when its ad fails to load.
     */
    public RelativeLayout card_item_layout;
    public LinearLayout card_item_main_layout;
    public RelativeLayout card_index_img_layout;
    public ImageView card_index_img;
    public TextView card_title_tv;
    public ViewPager card_pagerview;
    public LinearLayout indicator_layout;
    public ImageView card_playBtn_img;
    public TextView card_brief_tv;
    /**
     * Used by type 8, whose setData sets its column count, adapter and explicit height.
     */
    public NoScrollGridView card_gridview;
    /**
     * pic_1 to pic_3 are the three side-by-side picture slots filled by type 4.
     */
    public ImageView pic_1;
    public ImageView pic_2;
    public ImageView pic_3;
    /**
     * Separate from modulelab_tv below: type 6 passes this one to setAMakerData but hides the
     * other in its ad branch.
     */
    public TextView module_lab_tv;
    public TextView header_text;
    public ImageView header_more;

    public TextView click_num_tv;
    public TextView comment_num_tv;
    public TextView time_tv;


    public TextView card_stock1_name;
    public TextView card_stock1_num;
    public TextView card_stock1_range;
    public TextView card_stock2_name;
    public TextView card_stock2_num;
    public TextView card_stock2_range;
    public TextView card_stock3_name;
    public TextView card_stock3_num;
    public TextView card_stock3_range;

    public TextView card_weather_city;
    public TextView card_weather_week;
    public TextView card_weather_details;
    public TextView card_weather_temperature;
    public ImageView card_weather_icon;

    public ImageView mark_icon;
    public LinearLayout cardnew_bottom_layout2;
    public TextView footer_lab_text;
    public TextView footer_lab_moudletext;
    public View home_card_header_mark;
    /**
     * Hidden together with card_item_layout when a type 6 ad fails.
     */
    public View mBottomLine;
    public View mTopView;
    public TextView source_tv;
    public View mCardTopLine;
    public View mCardBaseLine;
    /**
     * The module label that type 6 hides when the item carries a Youdao ad id.
     */
    public TextView modulelab_tv;
}
