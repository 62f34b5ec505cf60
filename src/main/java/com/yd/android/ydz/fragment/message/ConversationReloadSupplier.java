/*
 * Wraps the conversation fragment's loadCachedData call as a scheduler producer. produce returns
 * whatever that call yields, as a plain Object, for the scheduler to pass on.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.TaskScheduler;

final class ConversationReloadSupplier implements TaskScheduler.ResultProducer {
    private final ConversationFragment fragment;

    private ConversationReloadSupplier(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultProducer create(ConversationFragment fragment) {
        return new ConversationReloadSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.loadCachedData();
    }
}
