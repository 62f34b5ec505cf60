/*
 * Acts as the TaskScheduler producer for PublishV2Fragment. produce runs the fragment's
 * produceInBkg with the QueryFilter given at creation and returns whatever that builds.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;

final class PublishV2ActionSupplier implements TaskScheduler.ResultProducer {
    private final PublishV2Fragment fragment;
    private final QueryFilter filter;

    private PublishV2ActionSupplier(PublishV2Fragment fragment, QueryFilter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    public static TaskScheduler.ResultProducer create(PublishV2Fragment fragment, QueryFilter filter) {
        return new PublishV2ActionSupplier(fragment, filter);
    }

    @Override
    public Object produce() {
        // Each instance is tied to one filter and one fragment.
        return fragment.produceInBkg(filter);
    }
}
