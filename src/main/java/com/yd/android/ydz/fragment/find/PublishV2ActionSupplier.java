package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;

/**
 * Produces the publish result through the fragment for the filter captured at creation. Each
 * publish needs its own instance.
 */
final class PublishV2ActionSupplier implements TaskScheduler.ResultProducer {
    private final PublishV2Fragment fragment;
    private final QueryFilter item;

    private PublishV2ActionSupplier(PublishV2Fragment fragment, QueryFilter item) {
        this.fragment = fragment;
        this.item = item;
    }

    public static TaskScheduler.ResultProducer create(PublishV2Fragment fragment, QueryFilter item) {
        return new PublishV2ActionSupplier(fragment, item);
    }

    @Override
    public Object produce() {
        return fragment.produceInBkg(item);
    }
}
