/*
 * Supplies the unlock-group result to the fetcher by calling the static
 * AdjustDateDestinationFragment.fetchUnlockGroup on the PlanDetail2 captured at creation.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

final class UnlockGroupLoader implements DataFetcher.ResultSupplier {
    /**
     * Only the plan detail is held, not a fragment, because the method it calls is static.
     */
    private final PlanDetail2 detail;

    private UnlockGroupLoader(PlanDetail2 detail) {
        this.detail = detail;
    }

    public static DataFetcher.ResultSupplier create(PlanDetail2 detail) {
        return  new UnlockGroupLoader(detail);
    }

    private static DataFetcher.ResultSupplier newInstance(PlanDetail2 detail) {
        return  new UnlockGroupLoader(detail);
    }

    @Override
    public Object produce() {
        // The return value is passed back as a plain Object for the result callback to cast.
        return AdjustDateDestinationFragment.fetchUnlockGroup(this.detail);
    }
}
