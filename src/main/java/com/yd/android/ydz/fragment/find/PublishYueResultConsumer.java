/*
 * Receives the publish result from TaskScheduler and passes it to
 * PublishYueFragment.onPublishResult as a BaseResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.request.BaseResult;


final class PublishYueResultConsumer implements TaskScheduler.ResultConsumer {
    private final PublishYueFragment fragment;

    private PublishYueResultConsumer(PublishYueFragment publishYueFragment) {
        this.fragment = publishYueFragment;
    }

    public static TaskScheduler.ResultConsumer of(PublishYueFragment publishYueFragment) {
        return new PublishYueResultConsumer(publishYueFragment);
    }

    private static TaskScheduler.ResultConsumer create(PublishYueFragment publishYueFragment) {
        return new PublishYueResultConsumer(publishYueFragment);
    }

    @Override
    public void accept(Object obj) {
        // A result of any other type fails here with ClassCastException before the fragment sees
        // it.
        this.fragment.onPublishResult((BaseResult) obj);
    }
}
