/*
 * Bridges a StateView retry request to a StateViewWithActionBarFragment. onRetry calls
 * onStateViewRetryRequested on the fragment bound by of(), which stays referenced while the
 * listener is registered.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.StateView;

final class StateViewActionBarRetryListener implements StateView.OnRetryRequestListener {

    private final StateViewWithActionBarFragment fragment;

    private StateViewActionBarRetryListener(StateViewWithActionBarFragment fragment) {
        this.fragment = fragment;
    }

    public static StateView.OnRetryRequestListener of(StateViewWithActionBarFragment fragment) {
        return new StateViewActionBarRetryListener(fragment);
    }

    @Override
    public void onRetry() {
        fragment.onStateViewRetryRequested();
    }

}
