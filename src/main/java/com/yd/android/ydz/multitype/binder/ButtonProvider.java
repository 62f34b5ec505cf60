/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createButtonHolder, which builds a ButtonHolder from the given inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.ButtonHolder;

public class ButtonProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createButtonHolder(inflater, parent);
    }

    /**
     * This is the override point for swapping in another holder. A fresh ButtonHolder is made on
     * each call.
     */
    @NonNull
    protected ButtonHolder createButtonHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ButtonHolder(inflater, parent);
    }
}
