/*
 * Adapts a BaseHeaderViewManager to View.OnClickListener, so each click on a view reaches the
 * manager's onViewClick with that view.
 */
package com.yd.android.ydz.fragment.userintro;

import android.view.View;

/**
 * Forwards clicks to the given {@link BaseHeaderViewManager}.
 */
final class BaseHolderClickListener implements View.OnClickListener {
    private final BaseHeaderViewManager holder;

    private BaseHolderClickListener(BaseHeaderViewManager holder) {
        this.holder = holder;
    }

    /**
     * Each call returns a new listener that keeps the given manager for as long as the listener
     * lives.
     */
    public static View.OnClickListener create(BaseHeaderViewManager holder) {
        return new BaseHolderClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onViewClick(v);
    }
}
