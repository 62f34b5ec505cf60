/*
 * Handles submission of the live-share reason dialog. It posts a trend built from the activity's
 * live id, its image path and the entered reason, then shows a toast with the outcome. The result
 * handler is static and uses the application context, so it does not depend on the activity, which
 * finishes when the dialog is dismissed.
 */
package com.yd.android.ydz.share;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;

/**
 * 直播分享理由对话框的回调 监听器
 */
class ShareReasonCallback implements
        BaseDialog.Callback<ShareReasonDialog> {

    final ShareMainActivity activity;

    ShareReasonCallback(ShareMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onResult(ShareReasonDialog reasonDialog) {
        String reason = reasonDialog.getReason();
        DataFetcher.execute(TrendApi.createTrendWithLive(activity.mShareInfo.getLiveId(), activity
                .mShareInfo.getImagePath(), reason), ShareReasonCallback::showShareResult);
    }

    static void showShareResult(BaseResult baseResult) {
        // A null result counts as failure. On success, the home trend list is flagged to reload
        // from the network.
        if (baseResult != null && baseResult.isSuccess()) {
            ToastUtils.showText(AppContext.getContext(), "分享成功");
            // 分享成功后, 标识需要从网络获取
            HomeTrendListFragment.sFlushFromNet = true;
        } else {
            ToastUtils.showText(AppContext.getContext(), "分享失败, 请重试");
        }
    }
}
