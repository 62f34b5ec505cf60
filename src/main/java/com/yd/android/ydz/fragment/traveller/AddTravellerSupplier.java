/*
 * Supplies the add-traveller call to DataFetcher by running buildAddRequest. That method sends the
 * mCarrier params built by checkInput, so checkInput must run before the fetch starts.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class AddTravellerSupplier implements DataFetcher.ResultSupplier {

    private final TravellerDetailFragment fragment;

    private AddTravellerSupplier(TravellerDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(TravellerDetailFragment fragment) {
        return new AddTravellerSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.buildAddRequest();
    }

}
