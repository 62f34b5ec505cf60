/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds an
 * IconTitleSubtitleMoreProvider through the overridable createPriceHolder factory, using the given
 * inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.IconTitleSubtitleMoreProvider;

public class PriceProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createPriceHolder(inflater, parent);
    }

    /**
     * Subclasses may override this to supply a different holder. A new instance is returned on
     * every call.
     */
    @NonNull
    protected IconTitleSubtitleMoreProvider createPriceHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new IconTitleSubtitleMoreProvider(inflater, parent);
    }
}
