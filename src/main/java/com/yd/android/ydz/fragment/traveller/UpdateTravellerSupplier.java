/*
 * Supplies the update-traveller call to DataFetcher by running buildUpdateRequest. That method
 * relies on the mCarrier that checkInput filled with the certificate id and the changed fields.
 */
package com.yd.android.ydz.fragment.traveller;

import com.yd.android.common.DataFetcher;

final class UpdateTravellerSupplier implements DataFetcher.ResultSupplier {

    private final TravellerDetailFragment fragment;

    private UpdateTravellerSupplier(TravellerDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(TravellerDetailFragment fragment) {
        return new UpdateTravellerSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.buildUpdateRequest();
    }

}
