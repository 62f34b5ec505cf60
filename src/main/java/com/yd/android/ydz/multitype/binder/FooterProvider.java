/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds a
 * LeftRightTextProvider through the overridable createFooterHolder factory, using the given
 * inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.LeftRightTextProvider;

public class FooterProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createFooterHolder(inflater, parent);
    }

    /**
     * Subclasses may override this to return a different holder. A new instance is created on each
     * call.
     */
    @NonNull
    protected LeftRightTextProvider createFooterHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LeftRightTextProvider(inflater, parent);
    }
}
