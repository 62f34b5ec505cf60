/*
 * Produces a full-width, 1-pixel divider view in light gray, built in code rather than inflated
 * from a layout; bind adds nothing to the base behaviour.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.multitype.model.Placeholder;

public class DividerProvider extends BaseHolder<Placeholder> {

    public DividerProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(new View(inflater.getContext()));
        initView();
    }

    @Override
    public void bind(Placeholder item) {
        super.bind(item);
    }

    private void initView() {
        itemView.setBackgroundColor(0xFFDBDBDB);
        // The height of 1 is a raw pixel and is not converted from dp, unlike SpaceProvider's
        // height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
