/*
 * Connects a pull-to-refresh header to the group home page. The fragment given at construction is
 * held for the listener's lifetime, and each refresh callback asks that fragment to reload its
 * data from the network rather than from any cache.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.list.DragUpdateHeader;

/**
 * Reloads the group home page from the network when the list asks for a refresh.
 */
final class GroupHomeReloadCallback implements DragUpdateHeader.OnRefreshListener {

    private final GroupHomeV3Fragment fragment;

    private GroupHomeReloadCallback(GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }

    public static DragUpdateHeader.OnRefreshListener newInstance(GroupHomeV3Fragment fragment) {
        return new GroupHomeReloadCallback(fragment);
    }

    private static DragUpdateHeader.OnRefreshListener newBoundInstance(
            GroupHomeV3Fragment fragment) {
        return new GroupHomeReloadCallback(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.reloadDataFromNet();
    }
}
