package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Supplier that captures the arguments for requestCopyGroup and passes them on, in the same order,
 * when produce() runs.
 */
final class CopyGroupSupplier implements DataFetcher.ResultSupplier {
    private final long groupId;
    /**
     * Boxed so it can be null; it is forwarded as the Long, without unboxing here.
     */
    private final Long startTime;
    private final int basePrice;
    private final boolean secret;
    /**
     * Stored by reference, not copied, so edits the caller makes before produce() runs reach the
     * request.
     */
    private final ArrayList serviceIds;

    private CopyGroupSupplier(long groupId, Long startTime, int basePrice, boolean secret, ArrayList serviceIds) {
        this.groupId = groupId;
        this.startTime = startTime;
        this.basePrice = basePrice;
        this.secret = secret;
        this.serviceIds = serviceIds;
    }

    public static DataFetcher.ResultSupplier create(long groupId, Long startTime, int basePrice, boolean secret, ArrayList serviceIds) {
        return  new CopyGroupSupplier(groupId, startTime, basePrice,secret,serviceIds);
    }

    private static DataFetcher.ResultSupplier newInstance(long groupId, Long startTime, int basePrice, boolean secret, ArrayList serviceIds) {
        return  new CopyGroupSupplier(groupId, startTime, basePrice,secret,serviceIds);
    }

    @Override
    public Object produce() {
        return NewChooseTravelDateFragment.requestCopyGroup(this.groupId, this.startTime, this.basePrice, this.secret, this.serviceIds);
    }
}
