/*
 * List adapter contract for typed data, adding item access, bulk add, append, remove, clear, reset
 * and a loading flag on top of ListAdapter.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.List;

public interface DataListAdapter<T> extends ListAdapter {

    void removeItem(T item);
    void addAll(List<T> items);
    void setLoading(boolean loading);
    void clear();
    void appendItems(List<T> items);
    Context getContext();
    T getItem(int position);
    int getDataCount();
    List<T> getItems();

    void reset();

    void notifyDataSetChanged();
}
