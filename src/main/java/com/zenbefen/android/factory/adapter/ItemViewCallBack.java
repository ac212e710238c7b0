package com.zenbefen.android.factory.adapter;

/**
 * Marks an object that builds the rows of a DataListAdapter on the adapter's behalf. The adapters
 * only take it in their constructor (LBSAdapter); no member of it is called yet.
 */
public interface ItemViewCallBack {
}
