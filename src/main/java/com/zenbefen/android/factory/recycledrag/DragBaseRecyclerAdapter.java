package com.zenbefen.android.factory.recycledrag;

import android.support.v7.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid of columns that can be reordered by dragging (ItemTouchCallBack calls onItemMove) and
 * that has a delete mode, in which the cells show their delete mark and a tap removes the column.
 * What a tap, a long press or a touch means is told to the DragDeleteListener.
 */
public abstract class DragBaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<TagBean> items = new ArrayList<>();
    private boolean showDelete;
    protected DragDeleteListener dragItemListener;

    public interface DragDeleteListener {
        /** The column at position was removed in delete mode. */
        void dragDelete(int position, TagBean bean);

        void onLongClick();

        /** A cell was touched; in delete mode this starts its drag. */
        void onTouch(RecyclerView.ViewHolder vh);

        /** The column at position was tapped outside delete mode. */
        void onClick(int position);
    }

    public DragBaseRecyclerAdapter(List<TagBean> items) {
        updateItems(items);
    }

    /** Shows these columns; the adapter keeps its own list. */
    public void updateItems(List<TagBean> items) {
        // A fresh list each time, so drags never reorder the caller's list and later changes to
        // the caller's list do not reach the grid. Null shows an empty grid.
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The columns in their current order (an ArrayList). */
    public List<TagBean> getItems() {
        // The adapter's own list, not a copy, so it already holds the order the user dragged.
        return items;
    }

    /** Moves the dragged column from one place to the other. */
    public void onItemMove(int from, int to) {
        // The dragged column is put in again at to, and the columns in between shift by one: from
        // 0 to 2 turns [A,B,C,D] into [B,C,A,D].
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void showDelete() {
        // Every cell is redrawn so each one shows or hides its delete mark.
        showDelete = true;
        notifyDataSetChanged();
    }

    public void hideDelete() {
        showDelete = false;
        notifyDataSetChanged();
    }

    public void setDragItemListener(DragDeleteListener dragItemListener) {
        this.dragItemListener = dragItemListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
