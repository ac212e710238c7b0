/*
 * Reuses the parent fragment's content view, switches its data view to list type 1 and asks
 * GuideDialog whether this class needs a guide.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.GuideDialog;

public class WaterfallsFlowFragment extends MixTypeTwoFragment{

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = super.getContentView(inflater);
        dataView.setListType(1);// 1 为瀑布流
        GuideDialog.checkNeedGuide(module_data,mContext, Util.getClassName(this.getClass().getName()));
        return view;
    }
}
