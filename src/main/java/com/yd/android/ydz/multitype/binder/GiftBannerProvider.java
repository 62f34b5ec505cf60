/*
 * Supplies the list item view for this provider type. Each call to onCreateViewHolder delegates to
 * createGiftBannerHolder, which returns a new BannerHolder built from the given inflater and
 * parent.
 */
package com.yd.android.ydz.multitype.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.provider.BannerHolder;

public class GiftBannerProvider extends multitype.ItemViewProvider {
    @Override
    @NonNull
    protected multitype.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createGiftBannerHolder(inflater, parent);
    }

    /**
     * This returns BannerHolder, not GiftBannerHolder. Override it to change which holder is used.
     * A new instance is made on each call.
     */
    @NonNull
    protected BannerHolder createGiftBannerHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BannerHolder(inflater, parent);
    }
}
