/*
 * Bridges a StateView retry request to the fragment. onRetry calls onStateViewRetryRequested on
 * the fragment bound by of(), and that fragment stays referenced for as long as the listener is
 * registered.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.widget.StateView;

final class PagingListActionbarRetryListener implements StateView.OnRetryRequestListener {

    private final PagingListWithActionbarFragment fragment;

    private PagingListActionbarRetryListener(PagingListWithActionbarFragment fragment) {
        this.fragment = fragment;
    }

    public static StateView.OnRetryRequestListener of(PagingListWithActionbarFragment fragment) {
        return new PagingListActionbarRetryListener(fragment);
    }

    @Override
    public void onRetry() {
        fragment.onStateViewRetryRequested();
    }
}
