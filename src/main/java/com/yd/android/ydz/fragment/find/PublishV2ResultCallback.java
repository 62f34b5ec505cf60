/*
 * Passes the scheduler's result to PublishV2Fragment.onPublishResult after casting it to
 * BaseResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.request.BaseResult;

final class PublishV2ResultCallback implements TaskScheduler.ResultConsumer {
    private final PublishV2Fragment fragment;

    private PublishV2ResultCallback(PublishV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(PublishV2Fragment fragment) {
        return new PublishV2ResultCallback(fragment);
    }

    @Override
    public void accept(Object t) {
        // Only a BaseResult or null gets past this cast.
        fragment.onPublishResult((BaseResult) t);
    }
}
