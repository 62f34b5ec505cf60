/*
 * The consumer half of the publish pair for PublishFindFragment. The scheduler's result is cast to
 * BaseResult and passed to onPublishResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.request.BaseResult;

final class PublishFindResultCallback implements TaskScheduler.ResultConsumer {
    private final PublishFindFragment fragment;

    private PublishFindResultCallback(PublishFindFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(PublishFindFragment fragment) {
        return new PublishFindResultCallback(fragment);
    }

    @Override
    public void accept(Object t) {
        // A value that is not a BaseResult throws ClassCastException before the fragment is
        // called.
        fragment.onPublishResult((BaseResult) t);
    }
}
