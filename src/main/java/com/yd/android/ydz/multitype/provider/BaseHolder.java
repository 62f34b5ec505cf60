/*
 * Base holder for the list's rows. The library calls bindModel, which lets
 * multitype.ItemViewHolder bind first and then calls bind. Subclasses therefore override bind,
 * call super so that item is stored, and then fill their views. After a row changes its item, it
 * calls refresh, which hands notifyChanged a null value.
 */
package com.yd.android.ydz.multitype.provider;

import android.view.View;

/**
 * Holder base of the providers: bind receives each model the list binds, item keeps it, and
 * refresh tells the list that the row changed it.
 */
public class BaseHolder<T> extends multitype.ItemViewHolder<T> {

    protected T item;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindModel(T model) {
        super.bindModel(model);
        bind(model);
    }

    public void bind(T item) {
        this.item = item;
    }

    protected void refresh() {
        notifyChanged(null);
    }

    /** Takes a click listener from an earlier bind off a recycled view. */
    protected void resetView(View view) {
        view.setOnClickListener(null);
        view.setClickable(false);
    }
}
