package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.RatingInfo;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;

final class AliPayAction implements DataFetcher.ResultCallback {

    private final MyDiamondFragment fragment;
    /**
     * The order (diamonds, price, text) the request was made for, handed back with the result,
     * since onResult receives only the fetched object.
     */
    private final RatingInfo order;

    private AliPayAction(MyDiamondFragment fragment, RatingInfo order) {
        this.fragment = fragment;
        this.order = order;
    }

    public static DataFetcher.ResultCallback create(MyDiamondFragment fragment, RatingInfo order) {
        return new AliPayAction(fragment, order);
    }

    @Override
    public void onResult(Object o) {
        fragment.onAliPayCreated(order, (CreatePaymentResult) o);
    }
}
