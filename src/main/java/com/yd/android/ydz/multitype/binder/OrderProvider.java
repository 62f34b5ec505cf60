/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createOrderHolder, which builds an OrderHolder from the given inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.OrderHolder;

public class OrderProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createOrderHolder(inflater, parent);
    }

    /**
     * This is the override point for another order holder. A new instance is created on every
     * call.
     */
    @NonNull
    protected OrderHolder createOrderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new OrderHolder(inflater, parent);
    }
}
