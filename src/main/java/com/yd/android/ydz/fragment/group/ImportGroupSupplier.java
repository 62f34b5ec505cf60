/*
 * Captures every argument of one import-group request and replays them, on produce, into the
 * static NewChooseTravelDateFragment.requestImportGroup, returning that call's value as the fetch
 * result. Only plain values and the list are held, no fragment instance.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Supplier for requestImportGroup. It holds the target and source group ids plus the same trailing
 * arguments as CopyGroupSupplier, forwarded in constructor order.
 */
final class ImportGroupSupplier implements DataFetcher.ResultSupplier {
    /**
     * Stored as given; zero or negative ids are not rejected here.
     */
    private final long toGroupId;
    private final long fromGroupId;
    /**
     * Boxed, so it may be null, and a null is passed to requestImportGroup unchanged.
     */
    private final Long startTime;
    private final int basePrice;
    private final boolean secret;
    /**
     * Held by reference, not copied.
     */
    private final ArrayList serviceIds;

    /**
     * toGroupId and fromGroupId are both long, so swapping them still compiles. Keep their order
     * matched to requestImportGroup.
     */
    private ImportGroupSupplier(long toGroupId, long fromGroupId, Long startTime, int basePrice, boolean secret, ArrayList serviceIds) {
        this.toGroupId = toGroupId;
        this.fromGroupId = fromGroupId;
        this.startTime = startTime;
        this.basePrice = basePrice;
        this.secret = secret;
        this.serviceIds = serviceIds;
    }

    /**
     * The arguments go to the constructor in the same order and each is stored untouched, so
     * create captures them directly with no checks or defaults.
     */
    public static DataFetcher.ResultSupplier create(long toGroupId, long fromGroupId, Long startTime, int basePrice, boolean secret, ArrayList serviceIds) {
        return  new ImportGroupSupplier(toGroupId, fromGroupId, startTime,basePrice,secret,serviceIds);
    }

    private static DataFetcher.ResultSupplier newInstance(long toGroupId, long fromGroupId, Long startTime, int basePrice, boolean secret, ArrayList serviceIds) {
        return  new ImportGroupSupplier(toGroupId, fromGroupId, startTime,basePrice,secret,serviceIds);
    }

    @Override
    public Object produce() {
        return NewChooseTravelDateFragment.requestImportGroup(this.toGroupId, this.fromGroupId, this.startTime, this.basePrice, this.secret, this.serviceIds);
    }
}
