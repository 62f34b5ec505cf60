/*
 * Passes a UnionPaymentResult from a DataFetcher callback to updateUnionCreatePaymentRecord on the
 * ChoosePayMethodV2Fragment captured at creation.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;

final class UnionPaymentRecordConsumer implements DataFetcher.ResultCallback {
    /**
     * Final and strongly held, so the fragment stays reachable while this callback is.
     */
    private final ChoosePayMethodV2Fragment fragment;

    private UnionPaymentRecordConsumer(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        this.fragment = choosePayMethodV2Fragment;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new UnionPaymentRecordConsumer(choosePayMethodV2Fragment);
    }

    private static DataFetcher.ResultCallback create(ChoosePayMethodV2Fragment choosePayMethodV2Fragment) {
        return new UnionPaymentRecordConsumer(choosePayMethodV2Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Throws ClassCastException for any result that is not a UnionPaymentResult; null goes
        // through to the fragment.
        this.fragment.updateUnionCreatePaymentRecord((UnionPaymentResult) obj);
    }
}
