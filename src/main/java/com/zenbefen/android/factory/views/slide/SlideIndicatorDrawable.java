package com.zenbefen.android.factory.views.slide;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The dots of a page indicator: a plain circle for the other pages and a dot with a ring for the
 * page shown, in the colour given.
 */
public class SlideIndicatorDrawable {

    public static Drawable getCircleDrawable(int color) {
        // No size is set; the dot takes the bounds of whatever it is drawn in.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The page shown always has this grey fill; only its 2 px ring takes the given colour.
        drawable.setColor(0xff666666);
        drawable.setStroke(2, color);
        return drawable;
    }
}
