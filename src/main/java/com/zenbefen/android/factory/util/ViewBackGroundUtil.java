package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds built in code, so that buttons and tabs take the configured colours.
 */
public class ViewBackGroundUtil {

    /**
     * A rounded rectangle: corner radius in pixels, fill colour, and a stroke of the given width
     * and colour (no stroke when the width is 0).
     */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // One radius for all four corners, in pixels, not dp.
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // Zero or a negative width gives no stroke, and strokeColor is then ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
