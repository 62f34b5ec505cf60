/*
 * Delivers a fetched hotel page back to its fragment. onResult casts the fetcher's result and
 * hands it to updateDataListWithResult, so it pairs with the supplier that produced a
 * HotelDataListResult.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.HotelDataListResult;

final class HotelResultConsumer implements DataFetcher.ResultCallback {
    private final ChooseHotelBySearchFragment.InnerAddHotelFragment fragment;

    private HotelResultConsumer(ChooseHotelBySearchFragment.InnerAddHotelFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(ChooseHotelBySearchFragment.InnerAddHotelFragment fragment) {
        return new HotelResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(ChooseHotelBySearchFragment.InnerAddHotelFragment fragment) {
        return new HotelResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Any result that is not a HotelDataListResult fails here with a ClassCastException before
        // the fragment sees it.
        this.fragment.updateDataListWithResult((ListRequestResult) (HotelDataListResult) obj);
    }
}
