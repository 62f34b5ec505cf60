/*
 * Connects a DragUpdateHeader pull-to-refresh gesture to JourneyHomeV2Fragment.reloadDataFromNet,
 * so each refresh the header reports starts one reload call.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.list.DragUpdateHeader;


final class JourneyHomeV2ReloadCallback implements DragUpdateHeader.OnRefreshListener {
    /**
     * Set once at construction and reachable while the header keeps this listener.
     */
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2ReloadCallback(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way other code can build one, because the constructor is private.
     */
    public static DragUpdateHeader.OnRefreshListener create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ReloadCallback(fragment);
    }

    private static DragUpdateHeader.OnRefreshListener newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2ReloadCallback(fragment);
    }

    @Override
    public void onRefresh() {
        // Nothing here debounces, so overlapping refreshes each call reloadDataFromNet again.
        this.fragment.reloadDataFromNet();
    }
}
