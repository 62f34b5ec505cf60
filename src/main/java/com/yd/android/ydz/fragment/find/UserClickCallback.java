/*
 * Hands a follow-request result to BaseFindFragment.onFollowResult along with the user, fragment
 * and view captured at construction. This tells the static handler whose follow result it is and
 * which view it came from.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;


final class UserClickCallback implements DataFetcher.ResultCallback {
    private final User user;
    private final BaseFragment fragment;
    private final View view;

    private UserClickCallback(User user, BaseFragment baseFragment, View view) {
        this.user = user;
        this.fragment = baseFragment;
        this.view = view;
    }

    public static DataFetcher.ResultCallback of(User user, BaseFragment baseFragment, View view) {
        return new UserClickCallback(user, baseFragment, view);
    }

    private static DataFetcher.ResultCallback create(User user, BaseFragment baseFragment, View view) {
        return new UserClickCallback(user, baseFragment, view);
    }

    @Override
    public void onResult(Object obj) {
        // Only a BaseResult passes the cast; any other result type throws ClassCastException.
        BaseFindFragment.onFollowResult(this.user, this.fragment, this.view, (BaseResult) obj);
    }
}
