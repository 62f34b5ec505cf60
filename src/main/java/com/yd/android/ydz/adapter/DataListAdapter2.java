/*
 * Base list adapter that keeps its own mutable copy of the items and calls notifyDataSetChanged
 * after each change. addAll replaces the content, appendItems extends it, and setLoading hides
 * every row by reporting a count of zero while the data itself stays in place.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataListAdapter2<T> extends BaseAdapter implements DataListAdapter<T> {

    private Context context;
    protected List<T> items;

    @Override
    public Context getContext() {
        return context;
    }

    public DataListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void addAll(List<T> newItems) {
        // Clearing first turns addAll into a replacement; the notify inside clear only happens
        // when a list already exists.
        clear();
        if (newItems != null) {
            if (items == null) {
                // 这里不要用 items = newItems，复制一份以便之后增删
                items = new ArrayList<T>(newItems);
            } else {
                items.addAll(newItems);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<T> newItems) {
        if (items == null) {
            addAll(newItems);
        } else {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(T item) {
        if (items != null) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }


    @Override
    public List<T> getItems() {
        return items;
    }

    @Override
    public void reset() {
    }

    /**
     * Callers must keep position below getDataCount(); before any items are set the list is still
     * null.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // While loading, the view sees no rows, but getDataCount still reports the real size.
        return hidden ? 0 : getDataCount();
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean hidden;

    @Override
    public void setLoading(boolean loading) {
        hidden = loading;
        notifyDataSetChanged();
    }
}
