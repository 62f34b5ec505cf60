/*
 * Work item for TaskScheduler: produce() runs the publish fragment's publishInBkg with the
 * QueryFilter captured at construction and returns whatever that yields as the task result.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.framework.cloudapi.model.QueryFilter;


final class PublishYueProducer implements TaskScheduler.ResultProducer {
    private final PublishYueFragment fragment;
    /**
     * Held by reference, so the filter object given to of() is the one publishInBkg receives.
     */
    private final QueryFilter filter;

    private PublishYueProducer(PublishYueFragment publishYueFragment, QueryFilter queryFilter) {
        this.fragment = publishYueFragment;
        this.filter = queryFilter;
    }

    public static TaskScheduler.ResultProducer of(PublishYueFragment publishYueFragment, QueryFilter queryFilter) {
        return new PublishYueProducer(publishYueFragment, queryFilter);
    }

    private static TaskScheduler.ResultProducer create(PublishYueFragment publishYueFragment, QueryFilter queryFilter) {
        return new PublishYueProducer(publishYueFragment, queryFilter);
    }

    @Override
    public Object produce() {
        return this.fragment.publishInBkg(this.filter);
    }
}
