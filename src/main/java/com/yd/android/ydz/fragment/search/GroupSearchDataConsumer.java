/*
 * Adapts a DataFetcher result callback to the group search fragment: the fetched object is cast to
 * SearchDataResult and passed to updateGroups on the fragment given to create.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

final class GroupSearchDataConsumer implements DataFetcher.ResultCallback {

    private final GroupSearchResultFragment fragment;

    private GroupSearchDataConsumer(GroupSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GroupSearchResultFragment fragment) {
        return new GroupSearchDataConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Null passes this cast unchanged; a result of any other type throws ClassCastException.
        fragment.updateGroups((SearchDataResult) result);
    }
}
