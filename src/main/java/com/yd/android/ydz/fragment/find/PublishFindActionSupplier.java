/*
 * Runs the publish work for a PublishFindFragment as a TaskScheduler producer. produce calls
 * dealPublishOperateInBkg with the QueryFilter captured at creation and returns its result for the
 * scheduler's consumer.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;

final class PublishFindActionSupplier implements TaskScheduler.ResultProducer {
    private final PublishFindFragment fragment;
    private final QueryFilter filter;

    private PublishFindActionSupplier(PublishFindFragment fragment, QueryFilter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    public static TaskScheduler.ResultProducer create(PublishFindFragment fragment, QueryFilter filter) {
        return new PublishFindActionSupplier(fragment, filter);
    }


    @Override
    public Object produce() {
        // The filter is fixed at creation, so publishing other data needs a new instance.
        return fragment.dealPublishOperateInBkg(filter);
    }
}
