/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createTagHolder, which builds a SpaceProvider from the given inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.SpaceProvider;

public class TagProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTagHolder(inflater, parent);
    }

    /**
     * This is the override point for a different holder. A fresh SpaceProvider is made on each
     * call.
     */
    @NonNull
    protected SpaceProvider createTagHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SpaceProvider(inflater, parent);
    }
}
