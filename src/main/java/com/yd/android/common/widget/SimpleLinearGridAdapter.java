/*
 * Holds a list and a layout id. fill inflates the layout once per item, attaches the shared click
 * listener, calls the subclass's bindView and appends the view to the parent. A null list counts
 * as empty.
 */
package com.yd.android.common.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 为 {@link SimpleGridView} 和 {@link SimpleLinearListView} 提供子视图：每项由同一个布局生成并绑定。
 */
public abstract class SimpleLinearGridAdapter<T> {

    private final List<T> items;
    private final int layoutId;

    public SimpleLinearGridAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected abstract void bindView(View view, T item);

    /**
     * Replaces the children of {@code parent} with one view per item; a click on one goes to
     * {@code clickListener} (unless the binding set its own), which finds the position by the
     * child's index.
     */
    void fill(ViewGroup parent, View.OnClickListener clickListener) {
        parent.removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            // Inflating against the parent without attaching it gives the view layout params built
            // from the layout's attributes before addView adds it.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            view.setOnClickListener(clickListener);
            bindView(view, getItem(i));
            parent.addView(view);
        }
    }
}
