/*
 * Receives a finished DataFetcher result and hands it to the hotel-adding fragment's list update,
 * so a fetched page of hotels reaches the shown list.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.HotelDataListResult;

final class HotelDataListCallback implements DataFetcher.ResultCallback {

    private final HotelListFragment.InnerAddHotelFragment fragment;

    private HotelDataListCallback(HotelListFragment.InnerAddHotelFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(HotelListFragment.InnerAddHotelFragment fragment) {
        return new HotelDataListCallback(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(HotelListFragment.InnerAddHotelFragment fragment) {
        return new HotelDataListCallback(fragment);
    }

    @Override
    public void onResult(Object v) {
        // The result is cast to HotelDataListResult and then to ListRequestResult; a non-null
        // result of another type throws ClassCastException before the fragment is called.
        fragment.updateDataListWithResult((ListRequestResult) (HotelDataListResult) v);
    }
}
