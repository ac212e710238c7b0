package com.zenbefen.android.factory.views.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * The grid of the city manager. Once dragging is enabled (edit mode), a cell pressed and released
 * over another cell moves there; the first previouspoition + 1 cells and the last lastFixpoition
 * cells (the default city and the "add" cell) neither move nor take a moved cell. The adapter does
 * the move, as a {@link DragAdapter}.
 */
public class CityDragGridView extends GridView {

    /** An adapter whose items can be moved; the grid calls it when a drag ends. */
    public interface DragAdapter {
        void move(int from, int to);
    }

    /** Told when a cell is dragged off the grid. */
    public interface IDragDeleteListener {
        void dragDelete(ViewGroup deletedItem, int position);
    }

    /**
     * With the defaults -1 and 0, no cell is fixed.
     */
    private int previouspoition = -1;
    private int lastFixpoition = 0;
    private boolean dragEnable = false;
    private int dragPosition = AdapterView.INVALID_POSITION;
    private IDragDeleteListener onDragDeleteListener;

    public CityDragGridView(Context context) {
        super(context);
    }

    public CityDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Cells up to and including this position stay fixed. */
    public void setPreviouspoition(int previouspoition) {
        this.previouspoition = previouspoition;
    }

    /** This many cells at the end stay fixed. */
    public void setLastFixpoition(int lastFixpoition) {
        this.lastFixpoition = lastFixpoition;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setOnDragDeleteListener(IDragDeleteListener onDragDeleteListener) {
        this.onDragDeleteListener = onDragDeleteListener;
    }

    private boolean isMovable(int position) {
        ListAdapter adapter = getAdapter();
        // Example: previouspoition 0, lastFixpoition 1 and 6 cells make positions 1 to 4 movable.
        return adapter != null && position != AdapterView.INVALID_POSITION && position > previouspoition
                && position < adapter.getCount() - lastFixpoition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The press is recorded here as well as in onTouchEvent, since a cell that takes the touch
        // may keep the down from the grid's own onTouchEvent.
        if (dragEnable && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A press on a fixed cell records nothing, so its release moves nothing.
            dragPosition = isMovable(position) ? position : AdapterView.INVALID_POSITION;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragEnable && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            dragPosition = isMovable(position) ? position : AdapterView.INVALID_POSITION;
        }
        if (dragEnable && ev.getAction() == MotionEvent.ACTION_UP && dragPosition != AdapterView.INVALID_POSITION) {
            int from = dragPosition;
            // Cleared first, so one press gives at most one move or delete.
            dragPosition = AdapterView.INVALID_POSITION;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            // A release outside every cell counts as dragging off. The event is consumed even with
            // no listener. The child index is the position minus the first visible one.
            if (to == AdapterView.INVALID_POSITION) {
                if (onDragDeleteListener != null) {
                    onDragDeleteListener.dragDelete((ViewGroup) getChildAt(from - getFirstVisiblePosition()), from);
                }
                return true;
            }
            // A release on the same cell, on a fixed cell, or with an adapter that is not a
            // DragAdapter goes on to normal handling, such as a click.
            if (to != from && isMovable(to) && getAdapter() instanceof DragAdapter) {
                ((DragAdapter) getAdapter()).move(from, to);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
