/*
 * Result callback that carries the user, fragment and view of a follow click, then hands them with
 * the fetched result to HomeTrendListFragment.onFollowUserResult. The factory of builds one
 * instance per request, so each response stays tied to the view that started it.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;

final class ClickFindInfoConsumer implements DataFetcher.ResultCallback {

    private final User user;
    private final BaseFragment fragment;
    private final View view;

    private ClickFindInfoConsumer(User user, BaseFragment fragment, View view) {
        this.user = user;
        this.fragment = fragment;
        this.view = view;
    }

    public static DataFetcher.ResultCallback of(User user, BaseFragment fragment, View view) {
        return new ClickFindInfoConsumer(user, fragment, view);
    }

    private static DataFetcher.ResultCallback create(User user, BaseFragment fragment, View view) {
        return new ClickFindInfoConsumer(user, fragment, view);
    }

    @Override
    public void onResult(Object data) {
        // Casts the raw result to BaseResult; a null passes through, and any other type throws
        // ClassCastException.
        HomeTrendListFragment.onFollowUserResult(user, fragment, view, (BaseResult) data);
    }
}
