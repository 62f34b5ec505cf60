package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.RatingInfo;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;

final class AliPayAction implements DataFetcher.ResultCallback {

    private final MyDiamondFragment fragment;
    /**
     * The channel chosen when the request was made, handed back with the result, since onResult
     * receives only the fetched object.
     */
    private final RatingInfo channel;

    private AliPayAction(MyDiamondFragment fragment, RatingInfo channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    public static DataFetcher.ResultCallback create(MyDiamondFragment fragment, RatingInfo channel) {
        return new AliPayAction(fragment, channel);
    }

    @Override
    public void onResult(Object o) {
        fragment.onAliPayCreated(channel, (CreatePaymentResult) o);
    }
}
