package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Produces the remove-arrange request for the captured list. The list is held by reference, not
 * copied, so changes made before produce runs are included.
 */
final class RemoveArrangeSupplier implements DataFetcher.ResultSupplier {

    private final ArrayList list;

    private RemoveArrangeSupplier(ArrayList list) {
        this.list = list;
    }

    public static DataFetcher.ResultSupplier create(ArrayList list) {
        return new RemoveArrangeSupplier(list);
    }

    private static DataFetcher.ResultSupplier createInternal(ArrayList list) {
        return new RemoveArrangeSupplier(list);
    }

    @Override
    public Object produce() {
        return DeleteDayCallback.executeRemoveArrange(list);
    }
}
