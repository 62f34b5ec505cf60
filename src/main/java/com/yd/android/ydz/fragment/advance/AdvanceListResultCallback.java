/*
 * Adapts a DataFetcher result callback to AdvanceListFragment: the fetched object is cast to
 * AdvanceListResult and handed to the fragment's list update. Instances come only from the static
 * create factory.
 */
package com.yd.android.ydz.fragment.advance;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.AdvanceListResult;

final class AdvanceListResultCallback implements DataFetcher.ResultCallback {
    private final AdvanceListFragment fragment;

    private AdvanceListResultCallback(AdvanceListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(AdvanceListFragment fragment) {
        return new AdvanceListResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateDataListWithResult((AdvanceListResult)result);
    }
}
