/*
 * Keeps the StartLiveInfoViewManager that asked for the live config and hands it the
 * CheckConfigResult through deliverConfigResult, the static entry that reaches the manager's
 * private onConfigLoaded.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CheckConfigResult;

final class CheckConfigCallback implements DataFetcher.ResultCallback {
    private final StartLiveInfoViewManager owner;

    private CheckConfigCallback(StartLiveInfoViewManager owner) {
        this.owner = owner;
    }

    public static DataFetcher.ResultCallback create(StartLiveInfoViewManager owner) {
        return new CheckConfigCallback(owner);
    }

    @Override
    public void onResult(Object result) {
        // A null result passes this cast, and onConfigLoaded treats it as a failure.
        StartLiveInfoViewManager.deliverConfigResult(this.owner, (CheckConfigResult) result);
    }
}
