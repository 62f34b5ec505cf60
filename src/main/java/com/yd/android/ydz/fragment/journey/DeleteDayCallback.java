/*
 * Runs when the user confirms the delete-day dialog. With a network, it builds a one-item remove
 * list from the fragment's plan id, day id and arrange id, and fetches the removal through
 * DataFetcher. The result is handed to the fragment's updateRemoveJourneyArrange. Without a
 * network it only shows a toast and sends nothing.
 */
package com.yd.android.ydz.fragment.journey;

import android.view.View;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;

import java.util.ArrayList;

/**
 * 删除一天回调
 */
final class DeleteDayCallback implements BaseDialog.Callback<MessageDialog> {
    final JourneyCardFragment fragment;
    final View view;

    DeleteDayCallback(final JourneyCardFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResult(final MessageDialog dialog) {
        if (AppContext.NetworkUtils.isNetworkAvailable()) {
            // The server call takes a list, so a single day is wrapped as a list of one item.
            final ArrayList<PlanInfo.RemoveArrangeItem> itemList = new ArrayList<PlanInfo.RemoveArrangeItem>();
            final PlanInfo.RemoveArrangeItem arg = new PlanInfo.RemoveArrangeItem(fragment.mPlanId, fragment.mDay.getId(), fragment.mDay.getArrangeId());
            itemList.add(arg);

            DataFetcher.fetchInto(fragment, () -> executeRemoveArrange(itemList), result -> handleRemoveArrangeResult(fragment, result));
            // These refresh flags are raised as soon as the request starts, before its outcome is
            // known. updateRemoveJourneyArrange raises them again on success.
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
        } else {
            // The clicked view passed in by the fragment supplies the context for the toast.
            ToastUtils.showResId(view.getContext(), R.string.network_unavailable);
        }
    }

    /**
     * The result comes back directly from execute(), so this method waits for the server before
     * returning.
     */
    static BaseResult executeRemoveArrange(final ArrayList<PlanInfo.RemoveArrangeItem> itemList) {
        return ApiRequests.removeDay(itemList).execute();
    }

    static void handleRemoveArrangeResult(final JourneyCardFragment fragment, final BaseResult result) {
        fragment.updateRemoveJourneyArrange(result);
    }

}
