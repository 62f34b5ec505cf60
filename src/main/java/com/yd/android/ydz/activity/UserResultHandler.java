/*
 * A single shared DataFetcher.ResultCallback that casts each result to UserResult and passes it to
 * MainActivityTask.handleUserResult; a result of another type throws ClassCastException.
 */
package com.yd.android.ydz.activity;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

final class UserResultHandler implements DataFetcher.ResultCallback {

    private static final UserResultHandler INSTANCE = new UserResultHandler();

    private UserResultHandler() {
    }



    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }


    @Override
    public void onResult(Object t) {
        MainActivityTask.handleUserResult((UserResult) t);
    }
}
