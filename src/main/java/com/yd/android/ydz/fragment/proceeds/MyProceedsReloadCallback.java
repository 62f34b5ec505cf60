/*
 * Carries a ProfitDetailResult from a DataFetcher request back to the MyProceedsFragment that made
 * it; of builds one callback per fragment.
 */
package com.yd.android.ydz.fragment.proceeds;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.ProfitDetailResult;

/**
 * Hands the fetched profit detail to onProfitDetailLoaded.
 */
final class MyProceedsReloadCallback implements DataFetcher.ResultCallback<ProfitDetailResult> {

    private final MyProceedsFragment fragment;

    private MyProceedsReloadCallback(MyProceedsFragment fragment) {
        this.fragment = fragment;
    }

    static DataFetcher.ResultCallback<ProfitDetailResult> of(MyProceedsFragment fragment) {
        return new MyProceedsReloadCallback(fragment);
    }

    @Override
    public void onResult(ProfitDetailResult result) {
        // No null or state check; onProfitDetailLoaded gets the result exactly as delivered.
        fragment.onProfitDetailLoaded(result);
    }
}
