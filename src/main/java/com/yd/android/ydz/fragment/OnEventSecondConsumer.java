/*
 * Wraps a MainFragment as a TaskScheduler.ResultConsumer that passes each delivered result on to
 * the fragment's handleSecondEvent.
 */
package com.yd.android.ydz.fragment;

import com.yd.android.common.TaskScheduler;

final class OnEventSecondConsumer implements TaskScheduler.ResultConsumer {
    private final MainFragment fragment;

    private OnEventSecondConsumer(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(MainFragment fragment) {
            return new OnEventSecondConsumer(fragment);
    }
    private static TaskScheduler.ResultConsumer createInternal(MainFragment fragment) {
            return new OnEventSecondConsumer(fragment);
    }

    @Override
    public void accept(Object result) {
            // The result must be an Integer; any other type fails the cast with ClassCastException
            // and the fragment is never called.
            fragment.handleSecondEvent((Integer) result);
    }
}
