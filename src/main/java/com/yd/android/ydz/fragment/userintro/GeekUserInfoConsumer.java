/*
 * Hands a user result fetched through DataFetcher to updateUserInfo on the bound fragment.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

/**
 * Passes a user result to the given {@link GeekUserIntroFragment}.
 */
final class GeekUserInfoConsumer implements DataFetcher.ResultCallback {
    private final GeekUserIntroFragment fragment;

    private GeekUserInfoConsumer(GeekUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GeekUserIntroFragment fragment) {
        return new GeekUserInfoConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Casting to UserResult throws ClassCastException for any other result type, and a null
        // result reaches updateUserInfo as null.
        fragment.updateUserInfo((UserResult) result);
    }
}
