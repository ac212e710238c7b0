package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.slide.SlideImageView;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A row view of the card home page, as CardListTypeTwoAdapter drives it: setModuleDate, then
 * initView (the view finds its own children), then setData for each bind.
 */
public interface IHomeBaseList {

    /**
     * Called first, so that initView can read the module's settings.
     */
    void setModuleDate(Map<String, String> module_data);

    /**
     * Called before any setData; the view finds its own children here.
     */
    void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View convertView, FinalDb fdb);

    /**
     * Called for every bind, recycled rows included, with that row's bean.
     */
    void setData(CardItemViewHolder holder, CardItemBean itemBean);

    /** The carousel of the row, if it has one, so the host can stop or start it. */
    SlideImageView getSlideImageView();
}
