/*
 * Although it only holds a fragment reference, it acts as a TaskScheduler.ResultConsumer that
 * forwards each delivered result to the fragment's handleResume.
 */
package com.yd.android.ydz.fragment;

import com.yd.android.common.TaskScheduler;

final class ResumeConsumerHolder implements TaskScheduler.ResultConsumer {
    private final MainFragment fragment;

    private ResumeConsumerHolder(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(MainFragment fragment) {
            return new ResumeConsumerHolder(fragment);
    }
    private static TaskScheduler.ResultConsumer createInternal(MainFragment fragment) {
            return new ResumeConsumerHolder(fragment);
    }

    @Override
    public void accept(Object result) {
            // The result must be an Integer; a result of any other type fails the cast with
            // ClassCastException.
            fragment.handleResume((Integer) result);
    }
}
