/*
 * Bridges a StateView retry request to a StateViewFragment. onRetry calls
 * onStateViewRetryRequested on the fragment that of() bound, keeping that fragment referenced.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.StateView;

final class StateViewRetryListener implements StateView.OnRetryRequestListener {

    private final StateViewFragment fragment;

    private StateViewRetryListener(StateViewFragment fragment) {
        this.fragment = fragment;
    }

    public static StateView.OnRetryRequestListener of(StateViewFragment fragment) {
        return new StateViewRetryListener(fragment);
    }

    @Override
    public void onRetry() {
        fragment.onStateViewRetryRequested();
    }

}
