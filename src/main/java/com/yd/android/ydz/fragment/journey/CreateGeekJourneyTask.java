/*
 * Defers journey creation for a DataFetcher. The task holds the PlanDetail2 given to create, and
 * produce runs EditGeekJourneyDateFragment.executeCreateJourney on it and returns that call's
 * result. Nothing runs until the fetcher calls produce.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

final class CreateGeekJourneyTask implements DataFetcher.ResultSupplier {
    private final PlanDetail2 planDetail;

    private CreateGeekJourneyTask(PlanDetail2 planDetail) {
        this.planDetail = planDetail;
    }

    public static DataFetcher.ResultSupplier create(PlanDetail2 planDetail) {
        return new CreateGeekJourneyTask(planDetail);
    }

    private static DataFetcher.ResultSupplier newInstance(PlanDetail2 planDetail) {
        return new CreateGeekJourneyTask(planDetail);
    }

    @Override
    public Object produce() {
        return EditGeekJourneyDateFragment.executeCreateJourney(this.planDetail);
    }
}
