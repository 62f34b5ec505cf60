/*
 * Runs when the user confirms the unlock dialog. It sends one arrange item for the fragment's plan
 * and day, with the day's city and 0, through ApiRequests.arrangePlan. The same list and the
 * result then go to the fragment's updateModifyJourneyArrange. Unlike the delete callback, it does
 * no network check and uses fetch rather than fetchInto.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

import java.util.ArrayList;
import java.util.List;

/** 解锁一天回调 */
final class UnlockDayCallback implements BaseDialog.Callback<MessageDialog> {
    final JourneyCardFragment fragment;

    UnlockDayCallback(final JourneyCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final MessageDialog dialog) {
        final List<PlanInfo.ArrangeItem> itemList = new ArrayList<PlanInfo.ArrangeItem>();
        // The fragment later copies mDay's paid state from this first item's getPaid().
        final PlanInfo.ArrangeItem arrange = new PlanInfo.ArrangeItem(fragment.mPlanId, fragment.mDay.getId(), fragment.mDay.getCity(), 0);
        itemList.add(arrange);
        DataFetcher.fetch(() -> executeModifyArrange(itemList), result -> handleModifyArrangeResult(itemList, result));
    }

    static BaseResult executeModifyArrange(final List<PlanInfo.ArrangeItem> itemList) {
        return ApiRequests.arrangePlan(itemList).execute();
    }

    /**
     * The list is passed along with the result because the fragment reads the paid state from it.
     */
    final void handleModifyArrangeResult(final List<PlanInfo.ArrangeItem> itemList, final BaseResult result) {
        fragment.updateModifyJourneyArrange(itemList, result);
    }

}
