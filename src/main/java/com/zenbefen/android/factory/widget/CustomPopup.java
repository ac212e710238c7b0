package com.zenbefen.android.factory.widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup windows the player opens beside a control (its rate list).
 */
public class CustomPopup {

    /** Told when the popup is dismissed, so the control can show it is closed. */
    public interface PopTouchListener {
        void setOnDismissListener();
    }

    /**
     * Shows content by anchor: position 1 above it, else below it, offset by x/y; width and
     * height in px; animationStyle 0 keeps the default; a null background is transparent.
     */
    public static PopupWindow initPopupWindow(View content, View anchor, int position, int width, int height,
                                              int animationStyle, Drawable background, final PopTouchListener listener) {
        PopupWindow popup = new PopupWindow(content, width, height);
        // Being focusable, outside-touchable and having a background lets back and outside taps
        // close the popup. Older platform versions close it that way only when a background is
        // set, hence the transparent default.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(background != null ? background : new ColorDrawable(0));
        if (animationStyle != 0) {
            popup.setAnimationStyle(animationStyle);
        }
        // The dismiss listener fires however the popup closes: an outside tap, back, or the
        // caller's dismiss().
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.setOnDismissListener();
                }
            }
        });
        if (position == 1) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The popup's top goes at the anchor's top minus height, so its bottom meets the
            // anchor. That holds only when height is a real pixel value. Example: an anchor at
            // y=900 with height 300 puts the popup's top at 600.
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - height);
        } else {
            popup.showAsDropDown(anchor);
        }
        return popup;
    }
}
