/*
 * Holds off UnlockDayCallback.executeModifyArrange until the fetcher calls produce, then passes it
 * the captured list and returns the call's value as the fetch result.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

import java.util.List;

/**
 * Modify-arrange counterpart of the remove supplier. The List is kept by reference, so edits made
 * before produce runs are sent.
 */
final class ModifyArrangeSupplier implements DataFetcher.ResultSupplier {

    private final List itemList;

    private ModifyArrangeSupplier(List itemList) {
        this.itemList = itemList;
    }

    /**
     * No null check is made, so a null list reaches executeModifyArrange as null.
     */
    public static DataFetcher.ResultSupplier create(List itemList) {
        return new ModifyArrangeSupplier(itemList);
    }

    private static DataFetcher.ResultSupplier createInternal(List itemList) {
        return new ModifyArrangeSupplier(itemList);
    }

    @Override
    public Object produce() {
        return UnlockDayCallback.executeModifyArrange(itemList);
    }
}
