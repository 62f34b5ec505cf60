package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * Adapts a user fetch to PlayLiveViewManager.onFollowResult. It carries the owner, user and
 * activity that were captured when the request was made.
 */
final class LiveUserResultCallback implements DataFetcher.ResultCallback {
    private final PlayLiveViewManager owner;
    private final User user;
    private final BaseActivity activity;

    private LiveUserResultCallback(PlayLiveViewManager owner, User user, BaseActivity activity) {
        this.owner = owner;
        this.user = user;
        this.activity = activity;
    }

    public static DataFetcher.ResultCallback create(PlayLiveViewManager owner, User user, BaseActivity activity) {
        return new LiveUserResultCallback(owner, user, activity);
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a BaseResult or null. A result of any other type throws
        // ClassCastException.
        owner.onFollowResult(user, activity, (BaseResult) result);
    }
}
