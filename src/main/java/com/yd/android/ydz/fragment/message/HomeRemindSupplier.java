/*
 * Wraps the home message fragment's remindNewMsgInBkg call as a scheduler producer, so the
 * scheduler can invoke it and get its return value as a plain Object.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.TaskScheduler;

final class HomeRemindSupplier implements TaskScheduler.ResultProducer {
    private final HomeMessageFragment fragment;

    private HomeRemindSupplier(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultProducer create(HomeMessageFragment fragment) {
        return new HomeRemindSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.remindNewMsgInBkg();
    }
}
