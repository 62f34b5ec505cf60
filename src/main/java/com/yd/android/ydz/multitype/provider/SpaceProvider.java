/*
 * Produces an empty, full-width Space 10 dp tall, built in code rather than inflated from a
 * layout; bind adds nothing to the base behaviour.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.multitype.model.CountItem;

public class SpaceProvider extends BaseHolder<CountItem> {

    public SpaceProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(new Space(inflater.getContext()));
        initView();
    }

    @Override
    public void bind(CountItem item) {
        super.bind(item);
    }

    private void initView() {
        // The 10 dp height is converted to pixels once, when the view is created.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(10)));
    }
}
