/*
 * Each cell is built in code as a bare TextView held by TagHolder. The column list, the
 * delete-mode flag and dragItemListener come from DragBaseRecyclerAdapter. Listeners are attached
 * on every bind and read the cell's position only when they fire, so they stay correct after cells
 * are dragged elsewhere. While no dragItemListener is set, a tap, long press or touch reaches no
 * listener.
 */
package com.zenbefen.android.factory.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * A grid cell per column of the sort panel (TagSortUtil2): the column's name, with " ×" in
 * delete mode. In the grid of shown columns (canDelete) a tap opens the column outside delete
 * mode and removes it in delete mode, a long press enters delete mode and a touch in delete mode
 * starts the drag; the grid of hidden columns leaves taps to its OnRecyclerItemClickListener.
 */
public class TabDragRecycleAdapter extends DragBaseRecyclerAdapter<TabDragRecycleAdapter.TagHolder> {

    /**
     * Fixed for the adapter's life; when false, cells never get the " ×" mark or any listener from
     * here.
     */
    private final boolean canDelete;

    public TabDragRecycleAdapter(List<TagBean> items) {
        this(items, true);
    }

    public TabDragRecycleAdapter(List<TagBean> items, boolean canDelete) {
        super(items);
        this.canDelete = canDelete;
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        name.setTextColor(Color.parseColor("#333333"));
        name.setBackgroundColor(Color.parseColor("#eeeeee"));
        // Full width of the grid column, 34dp high; the 4dp margins on facing sides add up to an
        // 8dp gap between cells.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(34));
        lp.setMargins(Util.toDip(4), Util.toDip(4), Util.toDip(4), Util.toDip(4));
        name.setLayoutParams(lp);
        return new TagHolder(name);
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, int position) {
        TagBean bean = items.get(position);
        // The text is set only on bind, so the mark appears or goes only when the cells are bound
        // again after the delete mode changes.
        holder.name.setText(canDelete && isShowDelete() ? bean.getName() + " ×" : bean.getName());
        if (!canDelete) {
            return;
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not the bound position, since dragging moves cells without
                // binding them again; it is below zero while the cell has no place in the list,
                // such as during its removal.
                int at = holder.getAdapterPosition();
                if (dragItemListener == null || at < 0) {
                    return;
                }
                if (isShowDelete()) {
                    dragItemListener.dragDelete(at, items.get(at));
                } else {
                    dragItemListener.onClick(at);
                }
            }
        });
        holder.name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dragItemListener != null) {
                    dragItemListener.onLongClick();
                }
                // Returning true consumes the long press, so no click follows it and no delete or
                // open happens on release.
                return true;
            }
        });
        holder.name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first finger down starts the drag, and only in delete mode.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragItemListener != null && isShowDelete()) {
                    dragItemListener.onTouch(holder);
                }
                // Returning false leaves the event to the click and long-press handling.
                return false;
            }
        });
    }
}
