package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;

/**
 * Produces the publish result through the fragment for the filter captured at creation. Each
 * publish needs its own instance.
 */
final class PublishFindActionSupplier implements TaskScheduler.ResultProducer {
    private final PublishFindFragment fragment;
    private final QueryFilter item;

    private PublishFindActionSupplier(PublishFindFragment fragment, QueryFilter item) {
        this.fragment = fragment;
        this.item = item;
    }

    public static TaskScheduler.ResultProducer create(PublishFindFragment fragment, QueryFilter item) {
        return new PublishFindActionSupplier(fragment, item);
    }


    @Override
    public Object produce() {
        return fragment.dealPublishOperateInBkg(item);
    }
}
