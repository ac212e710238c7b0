package com.zenbefen.android.factory.ui.theme.listener;

import android.view.View;

/**
 * Implemented by a screen that re-applies skinnable looks when the skin changes. ThemeUtil sets a
 * look on a view and then registers it here, so a later skin switch can set it again from the
 * skin package.
 */
public interface IDynamicNewView {

    /**
     * @param view           the view the look was set on
     * @param attrName       which look: "src", "background", "textColor", "gif", "drawableLeft",
     *                       "drawableTop", "drawableRight" or "drawableBottom"
     * @param attrValueRefId the resource id that was set (for "textColor" the colour itself)
     */
    void dynamicAddView(View view, String attrName, int attrValueRefId);

    /**
     * For looks named by an asset rather than a resource id.
     *
     * @param view         the view the look was set on
     * @param attrName     "assetsDrawable" (attrValue is the asset file name) or "tabselector"
     *                     (attrValue is the module id whose tab images are used)
     * @param attrValue    the asset name or module id
     * @param defaultRefId drawable used when the asset cannot be read (0 for none)
     */
    void dynamicAddView(View view, String attrName, String attrValue, int defaultRefId);
}
