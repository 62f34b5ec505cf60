/*
 * Callback that delivers a fetched group-buy list to updateDataListWithResult on the list fragment
 * it was built with; both static factories return a new instance bound to that fragment.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupBuyItemListResult;


final /* synthetic */ class OrderListResultConsumer implements DataFetcher.ResultCallback {
    private final TuanOrderListFragment fragment;

    private OrderListResultConsumer(TuanOrderListFragment tuanOrderListFragment) {
        this.fragment = tuanOrderListFragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(TuanOrderListFragment the) {
        return new OrderListResultConsumer(the);
    }

    static DataFetcher.ResultCallback create(TuanOrderListFragment the) {
        return new OrderListResultConsumer(the);
    }

    @Override
    public void onResult(Object obj) {
        // The inner cast throws ClassCastException unless the object is a GroupBuyItemListResult;
        // the outer one views it as ListRequestResult for the call. Null passes both.
        this.fragment.updateDataListWithResult((ListRequestResult) ((GroupBuyItemListResult) obj));
    }
}
