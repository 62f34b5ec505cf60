/*
 * Wraps a MainFragment as a TaskScheduler.ResultProducer, so a scheduler can get the fragment's
 * chat new-message count through produce().
 */
package com.yd.android.ydz.fragment;

import com.yd.android.common.TaskScheduler;

final class ChatNewMsgCountSupplier implements TaskScheduler.ResultProducer {
    private final MainFragment fragment;

    private ChatNewMsgCountSupplier(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultProducer create(MainFragment fragment) {
            return new ChatNewMsgCountSupplier(fragment);
    }
    private static TaskScheduler.ResultProducer createInternal(MainFragment fragment) {
            return new ChatNewMsgCountSupplier(fragment);
    }

    @Override
    public Object produce() {
            // The count is returned as a plain Object, so whoever receives it must cast it back.
            return fragment.chatNewMsgCountInBkg();
    }
}
