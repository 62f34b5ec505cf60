/*
 * Adapts a UserinfoFragment to DataFetcher.ResultCallback and passes each result, cast to
 * UserResult, to onGotUserInfo.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

final class FragmentUserInfoCallback implements DataFetcher.ResultCallback {


    private final UserinfoFragment fragment;

    private FragmentUserInfoCallback(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(UserinfoFragment fragment) {
        return new FragmentUserInfoCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException here, while a null result passes the
        // cast and reaches onGotUserInfo as null.
        fragment.onGotUserInfo((UserResult) result);
    }
}
