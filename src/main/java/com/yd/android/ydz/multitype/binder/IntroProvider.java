/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder builds an
 * IntroHolder through the overridable createIntroHolder factory, using the given inflater and
 * parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.IntroHolder;

public class IntroProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createIntroHolder(inflater, parent);
    }

    /**
     * This is the override point for a different intro holder. A new instance is created on every
     * call.
     */
    @NonNull
    protected IntroHolder createIntroHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new IntroHolder(inflater, parent);
    }
}
