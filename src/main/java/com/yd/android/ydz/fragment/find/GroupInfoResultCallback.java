/*
 * Routes a finished group-list fetch back to the MyGroupIntroFragment it was created for, which
 * updates its data list from the result.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class GroupInfoResultCallback implements DataFetcher.ResultCallback {
    private final AssociationJourneyListFragment.MyGroupIntroFragment fragment;

    private GroupInfoResultCallback(AssociationJourneyListFragment.MyGroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(AssociationJourneyListFragment.MyGroupIntroFragment fragment) {
        return new GroupInfoResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of any type other than GroupInfoListResult fails the cast; null passes through
        // to the fragment.
        fragment.updateDataListWithResult((GroupInfoListResult) result);
    }
}
