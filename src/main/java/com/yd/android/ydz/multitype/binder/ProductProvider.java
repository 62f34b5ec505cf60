/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createProductHolder, which builds a GeekAvatarUserIntroProvider from the given inflater and
 * parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.GeekAvatarUserIntroProvider;

public class ProductProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createProductHolder(inflater, parent);
    }

    /**
     * This is the override point for a different holder. A new instance is created on every call.
     */
    @NonNull
    protected GeekAvatarUserIntroProvider createProductHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GeekAvatarUserIntroProvider(inflater, parent);
    }
}
