package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

import java.util.List;

/**
 * Hands the modify-arrange outcome to the owner together with the list captured at creation. The
 * cast needs a BaseResult or null.
 */
final class ModifyArrangeResultHandler implements DataFetcher.ResultCallback {

    private final UnlockDayCallback owner;
    private final List list;

    private ModifyArrangeResultHandler(UnlockDayCallback owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    public static DataFetcher.ResultCallback create(UnlockDayCallback owner, List list) {
        return new ModifyArrangeResultHandler(owner, list);
    }

    private static DataFetcher.ResultCallback createInternal(UnlockDayCallback owner, List list) {
        return new ModifyArrangeResultHandler(owner, list);
    }

    @Override
    public void onResult(Object v) {
        this.owner.handleModifyArrangeResult(this.list, (BaseResult) v);
    }
}
