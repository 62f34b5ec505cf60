/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds a
 * ChoosePayMethodProvider through the overridable createSectionHolder factory, using the given
 * inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.ChoosePayMethodProvider;

public class SectionProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSectionHolder(inflater, parent);
    }

    /**
     * Subclasses may override this to return another holder. A new instance is returned on every
     * call.
     */
    @NonNull
    protected ChoosePayMethodProvider createSectionHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ChoosePayMethodProvider(inflater, parent);
    }
}
