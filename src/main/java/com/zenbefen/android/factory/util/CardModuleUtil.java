package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

/**
 * The module label of a card item: the icon of the module the item belongs to (its configured
 * "icon"), shown in the item's bottom row. Items of a module without an icon show none.
 */
public class CardModuleUtil {

    public static void getModuleLabModuleResource(Context mContext, String module_id, ImageView mark_icon, LinearLayout bottom_layout) {
        // An empty module_id skips the lookup, so the item is treated like one whose module has no
        // "icon".
        Map<String, String> module = TextUtils.isEmpty(module_id) ? null : ConfigureUtils.mModuleMap.get(module_id);
        String icon = ConfigureUtils.getMultiValue(module, "icon", "");
        if (TextUtils.isEmpty(icon)) {
            // Only the icon is hidden; bottom_layout is left as it was.
            Util.setVisibility(mark_icon, View.GONE);
            return;
        }
        // The row is shown as well, because the icon sits inside it.
        Util.setVisibility(bottom_layout, View.VISIBLE);
        Util.setVisibility(mark_icon, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, icon, mark_icon, ImageLoaderUtil.loading_50);
    }
}
