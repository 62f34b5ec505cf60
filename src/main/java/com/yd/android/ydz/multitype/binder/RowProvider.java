/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createRowHolder, which builds a LabelNumberMinusPlusProvider from the given inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.LabelNumberMinusPlusProvider;

public class RowProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createRowHolder(inflater, parent);
    }

    /**
     * This is the override point for a different row holder. A new instance is created on every
     * call.
     */
    @NonNull
    protected LabelNumberMinusPlusProvider createRowHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LabelNumberMinusPlusProvider(inflater, parent);
    }
}
