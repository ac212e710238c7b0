package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.view.MXUDataAdapterType3;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The rows of a special topic's list: news rows drawn by the item view of their cssid, as in the
 * column lists, in the list style of the topic's module. specialType is not read; every topic
 * draws its rows the same way.
 */
public class SpecialDetailListAdapter extends MXUDataAdapterType3 {

    public SpecialDetailListAdapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb, String specialType) {
        super(context, itemViewCallBack, fdb, 0);
    }

    public void setModuleData(Map<String, String> module_data) {
        // The "_listStyleSet" entry of the module config becomes the style map. With no module
        // data, both arguments are null.
        setModuleData(module_data, module_data != null ? ConfigureUtils.toMap(module_data.get("_listStyleSet")) : null);
    }
}
