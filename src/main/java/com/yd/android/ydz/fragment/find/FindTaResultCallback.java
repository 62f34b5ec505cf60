/*
 * Delivers a DataFetcher result to FindTaFragment so the fragment can refresh its list. It is
 * built only via newInstance and holds no state beyond the fragment.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

final class FindTaResultCallback implements DataFetcher.ResultCallback {
    private final FindTaFragment fragment;

    private FindTaResultCallback(FindTaFragment fragment) {
        this.fragment = fragment;
    }

    private static DataFetcher.ResultCallback createInstance(FindTaFragment fragment) {
        return new FindTaResultCallback(fragment);
    }

    public static DataFetcher.ResultCallback newInstance(FindTaFragment fragment) {
        return createInstance(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The result must be a FindInfoListResult or the cast throws; a null result passes
        // straight through to the fragment.
        fragment.updateDataListWithResult((FindInfoListResult) result);
    }
}
