/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds a
 * TextLabelProvider through the overridable createRatingHolder factory, using the given inflater
 * and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.TextLabelProvider;

public class RatingProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createRatingHolder(inflater, parent);
    }

    /**
     * A subclass can override this to supply another holder. A fresh TextLabelProvider is made on
     * each call.
     */
    @NonNull
    protected TextLabelProvider createRatingHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextLabelProvider(inflater, parent);
    }
}
