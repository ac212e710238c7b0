package com.zenbefen.android.factory.bean;

/**
 * How a list maps its data onto item views (BaseDataList.setMapping). The contribution lists bind
 * their rows in ContributeAdapter and ignore it, so it carries nothing yet.
 */
public class ViewDataMapping {
}
