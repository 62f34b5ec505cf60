/*
 * Adapts a UserinfoFragment to DataFetcher.ResultCallback so a modify-user-info result reaches
 * updateModifyUserInfo as a BaseResult.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class FragmentModifyCallback implements DataFetcher.ResultCallback {


    private final UserinfoFragment fragment;

    private FragmentModifyCallback(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(UserinfoFragment fragment) {
        return new FragmentModifyCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a BaseResult makes this cast throw ClassCastException.
        fragment.updateModifyUserInfo((BaseResult) result);
    }
}
