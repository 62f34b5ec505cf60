package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

/**
 * Supplier bound to one city and one destination item. Both are held by reference, so edits made
 * to them before produce() runs are seen by the call.
 */
final class AddDestinationSupplier implements DataFetcher.ResultSupplier {
    private final AdjustDateDestinationFragment fragment;
    private final City city;
    private final PlanInfo.DestinationItem destination;

    private AddDestinationSupplier(AdjustDateDestinationFragment fragment, City city, PlanInfo.DestinationItem destination) {
        this.fragment = fragment;
        this.city = city;
        this.destination = destination;
    }

    public static DataFetcher.ResultSupplier create(AdjustDateDestinationFragment fragment, City city, PlanInfo.DestinationItem destination) {
        return  new AddDestinationSupplier(fragment, city, destination);
    }

    private static DataFetcher.ResultSupplier newInstance(AdjustDateDestinationFragment fragment, City city, PlanInfo.DestinationItem destination) {
        return  new AddDestinationSupplier(fragment, city, destination);
    }

    @Override
    public Object produce() {
        // This calls an instance method, unlike the static loaders here, so the fragment stays
        // reachable for as long as this supplier is held.
        return this.fragment.addDestinationRequest(this.city, this.destination);
    }
}
