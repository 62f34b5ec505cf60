/*
 * Receives a fetched recharge intro list and passes it to the given recharge list fragment's
 * updateDataListWithResult.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RechargeIntroListResult;

final class RechargeListAction implements DataFetcher.ResultCallback {

    private final MyRechargeListFragment fragment;

    private RechargeListAction(MyRechargeListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MyRechargeListFragment fragment) {
        return new RechargeListAction(fragment);
    }

    @Override
    public void onResult(Object o) {
        // Any result that is not a RechargeIntroListResult throws ClassCastException before the
        // fragment is reached.
        fragment.updateDataListWithResult((RechargeIntroListResult) o);
    }
}
