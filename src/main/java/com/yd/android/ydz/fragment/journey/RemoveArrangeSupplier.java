/*
 * Holds off DeleteDayCallback.executeRemoveArrange until the fetcher calls produce, and returns
 * its value unchanged as the fetch result; no fragment or callback instance is kept.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Produces the remove-arrange request for the captured list. The list is held by reference, not
 * copied, so changes made before produce runs are included.
 */
final class RemoveArrangeSupplier implements DataFetcher.ResultSupplier {

    private final ArrayList itemList;

    private RemoveArrangeSupplier(ArrayList itemList) {
        this.itemList = itemList;
    }

    /**
     * Takes an ArrayList rather than a List, so a caller holding another list type must copy it
     * into an ArrayList first.
     */
    public static DataFetcher.ResultSupplier create(ArrayList itemList) {
        return new RemoveArrangeSupplier(itemList);
    }

    private static DataFetcher.ResultSupplier createInternal(ArrayList itemList) {
        return new RemoveArrangeSupplier(itemList);
    }

    @Override
    public Object produce() {
        return DeleteDayCallback.executeRemoveArrange(itemList);
    }
}
