/*
 * Connects DataFetcher to the favorite-group list fragment. create wraps the fragment, and
 * onResult casts each delivered result to GroupInfoListResult and passes it to
 * updateDataListWithResult. A result of any other type throws ClassCastException.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

/* synthetic */ final class FavoriteGroupCallback implements DataFetcher.ResultCallback {

    private final FavoriteGroupFragment.InnerGroupIntroFragment fragment;

    private FavoriteGroupCallback(FavoriteGroupFragment.InnerGroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(FavoriteGroupFragment.InnerGroupIntroFragment fragment) {
        return new FavoriteGroupCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateDataListWithResult((GroupInfoListResult) result);
    }
}
