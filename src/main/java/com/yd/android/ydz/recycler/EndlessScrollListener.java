/*
 * Calls onLoadMore when scrolling comes to rest and the adapter's last item is the bottom-most
 * laid-out child. Subclasses supply the loading. The check runs only in onScrollStateChanged, so
 * onScrolled does nothing and a scroll triggers at most one call as it settles.
 */
package com.yd.android.ydz.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * 自定义的无限制加载的监听器
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        // The child count is checked first because isLastItemVisible reads getChildAt(count - 1),
        // and an empty list has no such child.
        boolean lastItemVisible = view.getLayoutManager().getChildCount() > 0 &&
                scrollState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible(view);
        if (lastItemVisible) {
            onLoadMore(view);
        }
    }

    /**
     * 当底部加载出来时
     *
     * @param parentView 外部View
     */
    public abstract void onLoadMore(RecyclerView parentView);

    /**
     * 判断最后一项是否可见
     *
     * @param parent 外层的View
     */
    public boolean isLastItemVisible(RecyclerView parent) {
        // Example: with 20 items, a last child at layout position 19 equals 20 - 1, so the end of
        // the list is showing.
        int lastItemPosition =
                parent.getChildLayoutPosition(parent.getChildAt(parent.getChildCount() - 1));
        return (parent.getLayoutManager().getItemCount() - 1) == lastItemPosition;
    }
}
