/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createTitleHolder, which builds a DividerProvider from the given inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.DividerProvider;

public class TitleProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTitleHolder(inflater, parent);
    }

    /**
     * This is the override point for a different holder. A fresh DividerProvider is made on each
     * call.
     */
    @NonNull
    protected DividerProvider createTitleHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DividerProvider(inflater, parent);
    }
}
