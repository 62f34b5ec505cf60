/*
 * Connects DataFetcher to UserGroupFragment's inner list fragment. create wraps the fragment, and
 * onResult casts each delivered result to GroupInfoListResult and hands it to
 * updateDataListWithResult. A result of another type throws ClassCastException.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

/* synthetic */ final class UserGroupCallback implements DataFetcher.ResultCallback {

    private final UserGroupFragment.InnerGroupIntroFragment fragment;

    private UserGroupCallback(UserGroupFragment.InnerGroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(UserGroupFragment.InnerGroupIntroFragment fragment) {
        return new UserGroupCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateDataListWithResult((GroupInfoListResult) result);
    }
}
