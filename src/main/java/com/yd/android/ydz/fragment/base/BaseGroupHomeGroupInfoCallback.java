/*
 * Delivers a group-info fetch to one fragment. of() binds the callback, and onResult casts the
 * fetched object to GroupInfoResult before calling updateQueryGroupInfo; if the supplier returned
 * another type, the cast throws ClassCastException.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;

final class BaseGroupHomeGroupInfoCallback implements DataFetcher.ResultCallback {

    private final BaseGroupHomeFragment fragment;

    private BaseGroupHomeGroupInfoCallback(BaseGroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(BaseGroupHomeFragment fragment) {
        return new BaseGroupHomeGroupInfoCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateQueryGroupInfo((GroupInfoResult) result);
    }

}
