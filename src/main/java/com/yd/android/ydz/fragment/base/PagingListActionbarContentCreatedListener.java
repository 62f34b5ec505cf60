package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.list.DragUpdateHeader;

/**
 * Forwards a pull-to-refresh from DragUpdateHeader to onStartRefresh; the fragment
 * stays reachable for as long as this is registered.
 */
final class PagingListActionbarContentCreatedListener implements DragUpdateHeader.OnRefreshListener {

    private final PagingListWithActionbarFragment fragment;

    private PagingListActionbarContentCreatedListener(PagingListWithActionbarFragment fragment) {
        this.fragment = fragment;
    }

    public static DragUpdateHeader.OnRefreshListener of(PagingListWithActionbarFragment fragment) {
        return new PagingListActionbarContentCreatedListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.onStartRefresh();
    }
}
