/*
 * Hands a loaded POI page back to the non-search POI chooser. onResult casts the fetcher's output
 * to PlanPoiListResult and forwards it to updateDataListWithResult on the fragment given to
 * create.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanPoiListResult;

final class PoiResultConsumer implements DataFetcher.ResultCallback {
    private final ChoosePoiFragment.InnerChoosePoiFragment fragment;

    private PoiResultConsumer(ChoosePoiFragment.InnerChoosePoiFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(ChoosePoiFragment.InnerChoosePoiFragment fragment) {
        return new PoiResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(ChoosePoiFragment.InnerChoosePoiFragment fragment) {
        return new PoiResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Non-matching result types throw ClassCastException at this cast.
        this.fragment.updateDataListWithResult((ListRequestResult) (PlanPoiListResult) obj);
    }
}
