package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Supplier for requestImportGroup. It holds two long ids plus the same trailing arguments as
 * CopyGroupSupplier, forwarded in constructor order.
 */
final class ImportGroupSupplier implements DataFetcher.ResultSupplier {
    private final long firstId;
    private final long secondId;
    private final Long nullableId;
    private final int number;
    private final boolean flag;
    /**
     * Held by reference, not copied.
     */
    private final ArrayList list;

    /**
     * firstId and secondId are both long, so swapping them still compiles. Keep their order
     * matched to requestImportGroup.
     */
    private ImportGroupSupplier(long firstId, long secondId, Long nullableId, int number, boolean flag, ArrayList list) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.nullableId = nullableId;
        this.number = number;
        this.flag = flag;
        this.list = list;
    }

    public static DataFetcher.ResultSupplier create(long firstId, long secondId, Long nullableId, int number, boolean flag, ArrayList list) {
        return  new ImportGroupSupplier(firstId, secondId, nullableId,number,flag,list);
    }

    private static DataFetcher.ResultSupplier newInstance(long firstId, long secondId, Long nullableId, int number, boolean flag, ArrayList list) {
        return  new ImportGroupSupplier(firstId, secondId, nullableId,number,flag,list);
    }

    @Override
    public Object produce() {
        return NewChooseTravelDateFragment.requestImportGroup(this.firstId, this.secondId, this.nullableId, this.number, this.flag, this.list);
    }
}
