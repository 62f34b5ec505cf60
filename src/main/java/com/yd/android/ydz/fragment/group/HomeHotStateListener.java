package com.yd.android.ydz.fragment.group;

import com.yd.android.common.widget.StateView;

/**
 * Retry listener for a StateView. Each retry request calls the fragment's
 * onRetryRequested with no arguments.
 */
final class HomeHotStateListener implements StateView.OnRetryRequestListener {
    public static StateView.OnRetryRequestListener create(HomeHotFragment fragment) {
        return new HomeHotStateListener(fragment);
    }

    private static StateView.OnRetryRequestListener wrap(HomeHotFragment fragment) {
        return new HomeHotStateListener(fragment);
    }

    private final HomeHotFragment fragment;

    private HomeHotStateListener(HomeHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        this.fragment.onRetryRequested();
    }
}
