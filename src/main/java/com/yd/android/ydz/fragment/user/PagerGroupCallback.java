/*
 * Connects DataFetcher to the paged user-group fragment. create wraps the fragment, and onResult
 * casts each delivered result to GroupInfoListResult and hands it to updateDataListWithResult. A
 * result of any other type throws ClassCastException.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

/* synthetic */ final class PagerGroupCallback implements DataFetcher.ResultCallback {

    private final PagerUserGroupFragment.InnerGroupIntroFragment fragment;

    private PagerGroupCallback(PagerUserGroupFragment.InnerGroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(PagerUserGroupFragment.InnerGroupIntroFragment fragment) {
        return new PagerGroupCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateDataListWithResult((GroupInfoListResult) result);
    }
}
