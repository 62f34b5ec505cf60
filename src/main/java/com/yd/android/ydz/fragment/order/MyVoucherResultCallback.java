/*
 * Returns a DataFetcher result to MyVoucherFragment by casting it to VoucherListResult and passing
 * it to updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.order;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;

final class MyVoucherResultCallback implements DataFetcher.ResultCallback {

    private final MyVoucherFragment fragment;

    private MyVoucherResultCallback(MyVoucherFragment fragment){
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MyVoucherFragment fragment) {
        return new MyVoucherResultCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(MyVoucherFragment fragment) {
        return new MyVoucherResultCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // A result of another type throws ClassCastException; null passes the cast unchanged.
        fragment.updateDataListWithResult((VoucherListResult)result);
    }
}
