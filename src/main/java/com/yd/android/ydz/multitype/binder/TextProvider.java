/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds a
 * LabelEditInputProvider through the overridable createTextHolder factory, using the given
 * inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.LabelEditInputProvider;

public class TextProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTextHolder(inflater, parent);
    }

    /**
     * A subclass can override this to supply another holder. A new instance is created on every
     * call.
     */
    @NonNull
    protected LabelEditInputProvider createTextHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LabelEditInputProvider(inflater, parent);
    }
}
