/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createLinkHolder, which builds an ImageProvider from the given inflater and parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.ImageProvider;

public class LinkProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createLinkHolder(inflater, parent);
    }

    /**
     * A subclass can override this to return another holder. A fresh ImageProvider is made on each
     * call.
     */
    @NonNull
    protected ImageProvider createLinkHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImageProvider(inflater, parent);
    }
}
