/*
 * Adapts a DataFetcher callback for the add-traveller save. onResult casts the object to
 * BaseResult and passes it to onGotResult, which is shared with the update save.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class AddTravellerResultConsumer implements DataFetcher.ResultCallback {

    private final TravellerDetailFragment fragment;

    private AddTravellerResultConsumer(TravellerDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TravellerDetailFragment fragment) {
        return new AddTravellerResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Null passes through the cast, and onGotResult treats it as a failure.
        fragment.onGotResult((BaseResult) obj);
    }

}
