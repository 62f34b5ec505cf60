package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

import java.util.List;

/**
 * Modify-arrange counterpart of the remove supplier. The List is kept by reference, so edits made
 * before produce runs are sent.
 */
final class ModifyArrangeSupplier implements DataFetcher.ResultSupplier {

    private final List list;

    private ModifyArrangeSupplier(List list) {
        this.list = list;
    }

    public static DataFetcher.ResultSupplier create(List list) {
        return new ModifyArrangeSupplier(list);
    }

    private static DataFetcher.ResultSupplier createInternal(List list) {
        return new ModifyArrangeSupplier(list);
    }

    @Override
    public Object produce() {
        return UnlockDayCallback.executeModifyArrange(list);
    }
}
