/*
 * Lets a PagingListFragment react to a pull-to-refresh. of() wraps the fragment, and onRefresh
 * forwards to onStartRefresh with no arguments, so the fragment itself must hold whatever state
 * the refresh needs.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.list.DragUpdateHeader;

/**
 * Forwards a pull-to-refresh from DragUpdateHeader to onStartRefresh, keeping the
 * fragment reachable while registered.
 */
final class PagingListContentCreatedListener implements DragUpdateHeader.OnRefreshListener {

    private final PagingListFragment fragment;

    private PagingListContentCreatedListener(PagingListFragment fragment) {
        this.fragment = fragment;
    }

    public static DragUpdateHeader.OnRefreshListener of(PagingListFragment fragment) {
        return new PagingListContentCreatedListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.onStartRefresh();
    }
}
