/*
 * Gives the pager lists their method names on top of DataListAdapter2. Every method forwards to a
 * single DataListAdapter2 call and the class keeps no state of its own, so ordering and null rules
 * are those of DataListAdapter2.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;

import java.util.List;

/**
 * The list adapter of PagerListFragment: a DataListAdapter2 whose data methods go by the names
 * that the pager lists call.
 */
public abstract class BaseListAdapter<T> extends DataListAdapter2<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    /** Replaces the data; null empties the list. */
    public void setData(List<T> data) {
        addAll(data);
    }

    /** Appends a page. */
    public void addData(List<T> data) {
        appendItems(data);
    }

    public void remove(T item) {
        removeItem(item);
    }

    public List<T> getDataList() {
        return getItems();
    }
}
