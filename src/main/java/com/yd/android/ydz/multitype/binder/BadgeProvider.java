/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds a
 * TextTagsProvider from the given inflater and parent by going through the overridable
 * createBadgeHolder factory.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.TextTagsProvider;

public class BadgeProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createBadgeHolder(inflater, parent);
    }

    /**
     * A subclass can override this to supply a different holder. A new instance is returned on
     * every call.
     */
    @NonNull
    protected TextTagsProvider createBadgeHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextTagsProvider(inflater, parent);
    }
}
