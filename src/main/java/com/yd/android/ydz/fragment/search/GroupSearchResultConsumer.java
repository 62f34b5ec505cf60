/*
 * Receives a fetched GroupInfoListResult through DataFetcher and passes it to the fragment's
 * updateDataListWithResult; nothing happens here beyond the cast and the forwarding.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class GroupSearchResultConsumer implements DataFetcher.ResultCallback {

    private final GroupSearchResultFragment fragment;

    private GroupSearchResultConsumer(GroupSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(GroupSearchResultFragment fragment) {
        return new GroupSearchResultConsumer(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a GroupInfoListResult throws ClassCastException before the fragment
        // is reached.
        fragment.updateDataListWithResult((GroupInfoListResult) result);
    }
}
