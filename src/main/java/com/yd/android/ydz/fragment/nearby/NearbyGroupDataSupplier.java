/*
 * Supplies one page of nearby groups. produce calls NearbyGroupFragment.loadGroupInfo for the
 * position captured by create.
 */
package com.yd.android.ydz.fragment.nearby;

import com.yd.android.common.DataFetcher;

final class NearbyGroupDataSupplier implements DataFetcher.ResultSupplier {

    private final NearbyGroupFragment fragment;
    /**
     * Captured at creation, so the requested page stays fixed even if the fragment starts another
     * load before this one runs.
     */
    private final int position;

    private NearbyGroupDataSupplier(NearbyGroupFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public Object produce() {
        return fragment.loadGroupInfo(position);
    }

    public static DataFetcher.ResultSupplier create(NearbyGroupFragment fragment, int position) {
        return new NearbyGroupDataSupplier(fragment, position);
    }
}
