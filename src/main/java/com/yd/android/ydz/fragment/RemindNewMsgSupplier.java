/*
 * Wraps a MainFragment as a TaskScheduler.ResultProducer whose produce() returns the fragment's
 * remindNewMsgInBkg result.
 */
package com.yd.android.ydz.fragment;

import com.yd.android.common.TaskScheduler;

final class RemindNewMsgSupplier implements TaskScheduler.ResultProducer {
    private final MainFragment fragment;

    private RemindNewMsgSupplier(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultProducer create(MainFragment fragment) {
            return new RemindNewMsgSupplier(fragment);
    }
    private static TaskScheduler.ResultProducer createInternal(MainFragment fragment) {
            return new RemindNewMsgSupplier(fragment);
    }

    @Override
    public Object produce() {
            // The fragment's value is passed on unchanged, typed only as Object, for the scheduler
            // to deliver.
            return fragment.remindNewMsgInBkg();
    }
}
