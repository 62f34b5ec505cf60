/*
 * Receives the fetched result and hands it to the given fragment's onReloadDataResult as a pair of
 * live user info and diamond pay config list.
 */
package com.yd.android.ydz.ulive;

import android.support.v4.util.Pair;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.DiamondPayConfigListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;

final class DiamondReloadAction implements DataFetcher.ResultCallback {

    private final MyDiamondFragment fragment;

    private DiamondReloadAction(MyDiamondFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(MyDiamondFragment fragment) {
        return new DiamondReloadAction(fragment);
    }

    @Override
    public void onResult(Object o) {
        // The generic cast is unchecked: a non-Pair fails here, but wrong element types fail only
        // when the fragment reads them.
        fragment.onReloadDataResult((Pair<LiveUserInfoResult, DiamondPayConfigListResult>) o);
    }
}
