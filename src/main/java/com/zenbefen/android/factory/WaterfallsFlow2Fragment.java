/*
 * Reuses the parent fragment's content view, switches its data view to list type 2, and checks
 * whether a guide page should be shown.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.GuideDialog;

public class WaterfallsFlow2Fragment extends MixTypeTwoFragment {
	@Override
	protected View getContentView(LayoutInflater inflater) {
		View view = super.getContentView(inflater);
		dataView.setListType(2);
		GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));// 创建引导页
		return view;
	}
}
