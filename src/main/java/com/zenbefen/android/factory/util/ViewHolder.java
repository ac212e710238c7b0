package com.zenbefen.android.factory.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view holder for adapters that do not write their own: the child views found in a recycled
 * row are kept in a SparseArray in the row's tag, so findViewById runs once per row and id.
 * A row handled this way must not use its tag for anything else.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        // Throws ClassCastException when the row's tag already holds something else.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            // A missing id stores null, so it is looked up again on every call.
            views.put(id, child);
        }
        // Unchecked: asking for the wrong view type throws ClassCastException at the caller.
        return (T) child;
    }
}
