/*
 * Routes the outcome of a journey create or modify call back to EditGeekJourneyDateFragment.
 * onResult casts the fetcher's result to IdUrlMsgResult and passes it to updateOperateResult on
 * the fragment given to create.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class UpdateOperateResultConsumer implements DataFetcher.ResultCallback {
    private final EditGeekJourneyDateFragment fragment;

    private UpdateOperateResultConsumer(EditGeekJourneyDateFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(EditGeekJourneyDateFragment fragment) {
        return new UpdateOperateResultConsumer(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(EditGeekJourneyDateFragment fragment) {
        return new UpdateOperateResultConsumer(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result that is not an IdUrlMsgResult throws ClassCastException here.
        this.fragment.updateOperateResult((IdUrlMsgResult) obj);
    }
}
