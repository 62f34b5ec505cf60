/*
 * Completes the detail fetch for the group-buy order screen: the fetcher calls onResult with what
 * was produced, and this class narrows it to GroupBuyDetailResult before the fragment sees it.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupBuyDetailResult;


/**
 * Callback that hands the fetched object to onGroupBuyDetailLoaded on the held fragment.
 */
final /* synthetic */ class TuanOrderDetailDataConsumer implements DataFetcher.ResultCallback {
    private final TuanOrderDetailFragment fragment;

    private TuanOrderDetailDataConsumer(TuanOrderDetailFragment tuanOrderDetailFragment) {
        this.fragment = tuanOrderDetailFragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(TuanOrderDetailFragment the) {
        return new TuanOrderDetailDataConsumer(the);
    }

    static DataFetcher.ResultCallback create(TuanOrderDetailFragment the) {
        return new TuanOrderDetailDataConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // A wrong result type throws ClassCastException here rather than inside the fragment; null
        // is passed on.
        this.fragment.onGroupBuyDetailLoaded((GroupBuyDetailResult) obj);
    }
}
