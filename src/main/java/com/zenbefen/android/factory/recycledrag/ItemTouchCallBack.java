package com.zenbefen.android.factory.recycledrag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets a cell of a DragBaseRecyclerAdapter grid be dragged in all directions to a new place; the
 * drag starts from the adapter's listener (startDrag), not from a long press.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private final DragBaseRecyclerAdapter adapter;

    public ItemTouchCallBack(DragBaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // No swipe directions, so a cell can only be dragged, never swiped away, and onSwiped has
        // nothing to do.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        // True tells ItemTouchHelper the move happened, so the dragged cell stays at its new
        // place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts no drag; a drag begins only through startDrag.
        return false;
    }
}
