package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

import java.util.ArrayList;

/**
 * Supplier that captures the arguments for requestCopyGroup and passes them on, in the same order,
 * when produce() runs.
 */
final class CopyGroupSupplier implements DataFetcher.ResultSupplier {
    private final long id;
    /**
     * Boxed so it can be null; it is forwarded as the Long, without unboxing here.
     */
    private final Long nullableId;
    private final int number;
    private final boolean flag;
    /**
     * Stored by reference, not copied, so edits the caller makes before produce() runs reach the
     * request.
     */
    private final ArrayList list;

    private CopyGroupSupplier(long id, Long nullableId, int number, boolean flag, ArrayList list) {
        this.id = id;
        this.nullableId = nullableId;
        this.number = number;
        this.flag = flag;
        this.list = list;
    }

    public static DataFetcher.ResultSupplier create(long id, Long nullableId, int number, boolean flag, ArrayList list) {
        return  new CopyGroupSupplier(id, nullableId, number,flag,list);
    }

    private static DataFetcher.ResultSupplier newInstance(long id, Long nullableId, int number, boolean flag, ArrayList list) {
        return  new CopyGroupSupplier(id, nullableId, number,flag,list);
    }

    @Override
    public Object produce() {
        return NewChooseTravelDateFragment.requestCopyGroup(this.id, this.nullableId, this.number, this.flag, this.list);
    }
}
