/*
 * Delivers the update-traveller result to TravellerDetailFragment.onGotResult after casting it to
 * BaseResult. Add and update saves thus share the same dismiss, toast or close handling.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class UpdateTravellerResultConsumer implements DataFetcher.ResultCallback {

    private final TravellerDetailFragment fragment;

    private UpdateTravellerResultConsumer(TravellerDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TravellerDetailFragment fragment) {
        return new UpdateTravellerResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        fragment.onGotResult((BaseResult) obj);
    }

}
