package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplies a fetch result by calling the fragment's createPaymentOrder with the group id
 * fixed when this supplier was made.
 */
final class PayToUnlockGroupSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(AdjustDateDestinationFragment fragment, int groupId) {
        return new PayToUnlockGroupSupplier(fragment, groupId);
    }

    private static DataFetcher.ResultSupplier wrap(AdjustDateDestinationFragment fragment, int groupId) {
        return new PayToUnlockGroupSupplier(fragment, groupId);
    }

    private final AdjustDateDestinationFragment fragment;

    private final int groupId;

    private PayToUnlockGroupSupplier(AdjustDateDestinationFragment fragment, int groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public Object produce() {
        // Every call passes the same groupId, since the field is final and set only in the
        // constructor.
        return this.fragment.createPaymentOrder(this.groupId);
    }
}
