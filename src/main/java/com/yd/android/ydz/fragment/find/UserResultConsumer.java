/*
 * Result callback that binds a HomeFindFragment so a fetched user profile can be delivered to it.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

/**
 * Hands the result to HomeFindFragment.onUserInfoFetched. The cast expects a
 * UserResult and throws ClassCastException otherwise.
 */
final class UserResultConsumer implements DataFetcher.ResultCallback {

    /**
     * Held strongly, so the fragment stays reachable for as long as the fetcher keeps this
     * callback.
     */
    private final HomeFindFragment fragment;

    private UserResultConsumer(HomeFindFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(HomeFindFragment fragment) {
        return new UserResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback create(HomeFindFragment fragment) {
        return new UserResultConsumer(fragment);
    }

    @Override
    public void onResult(Object data) {
        fragment.onUserInfoFetched((UserResult) data);
    }
}
