/*
 * Second half of a modify-arrange fetch on the UnlockDayCallback side: create stores the owner and
 * the list, and onResult, called by the fetcher, passes the stored list first and the cast result
 * second to handleModifyArrangeResult.
 */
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
    /**
     * Held by reference, so the handler sees any edits made to the list after create.
     */
    private final List itemList;

    private ModifyArrangeResultHandler(UnlockDayCallback owner, List itemList) {
        this.owner = owner;
        this.itemList = itemList;
    }

    public static DataFetcher.ResultCallback create(UnlockDayCallback owner, List itemList) {
        return new ModifyArrangeResultHandler(owner, itemList);
    }

    private static DataFetcher.ResultCallback createInternal(UnlockDayCallback owner, List itemList) {
        return new ModifyArrangeResultHandler(owner, itemList);
    }

    @Override
    public void onResult(Object v) {
        this.owner.handleModifyArrangeResult(this.itemList, (BaseResult) v);
    }
}
