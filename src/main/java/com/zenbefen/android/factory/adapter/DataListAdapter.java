package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every adapter that a DataListView (ListViewLayout) shows. It keeps the rows in the
 * protected items list, so a subclass only writes getView; subclasses that keep their own list
 * override appendData, clearData, getCount and getItem as well. The list views page their data, so
 * appendData adds a page at the end and clearData empties the list before a refresh.
 */
public abstract class DataListAdapter extends BaseAdapter {

    /** The rows; an ArrayList, since callers cast getItems() to ArrayList of their bean. */
    protected List items = new ArrayList();
    /** The view that shows this adapter; set by DataListView.setAdapter. */
    protected DataListView mListView;
    /**
     * Only held for subclasses; this class never calls it.
     */
    protected ItemViewCallBack itemViewCallBack;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public void setListView(DataListView listView) {
        this.mListView = listView;
    }

    /**
     * Adds one page of rows at the end and redraws. A null page adds nothing. Subclasses with
     * their own list override this form, which is the one an ArrayList argument picks.
     */
    public void appendData(ArrayList data) {
        // The cast selects the List overload. Calling appendData(data) with an ArrayList would
        // pick this method again and recurse forever.
        appendData((List) data);
    }

    /** As appendData(ArrayList), for pages that callers hold as a List. */
    public void appendData(List data) {
        if (data != null) {
            items.addAll(data);
        }
        // Redraws even when the page is null.
        notifyDataSetChanged();
    }

    /**
     * Empties the rows. Callers append the new first page right after, so the redraw comes with
     * that append.
     */
    public void clearData() {
        items.clear();
    }

    public List getItems() {
        // The live list, not a copy. Changes made through it need a notifyDataSetChanged.
        return items;
    }

    /** The number of rows loaded so far; the list pages use it as the next offset. */
    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the loaded rows throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change whenever rows shift.
        return position;
    }
}
