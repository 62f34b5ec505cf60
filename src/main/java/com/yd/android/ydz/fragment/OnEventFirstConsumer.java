/*
 * Wraps a MainFragment as a TaskScheduler.ResultConsumer that hands each delivered result to the
 * fragment's handleFirstEvent.
 */
package com.yd.android.ydz.fragment;

import com.yd.android.common.TaskScheduler;

final class OnEventFirstConsumer implements TaskScheduler.ResultConsumer {
    private final MainFragment fragment;

    private OnEventFirstConsumer(MainFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultConsumer create(MainFragment fragment) {
            return new OnEventFirstConsumer(fragment);
    }
    private static TaskScheduler.ResultConsumer createInternal(MainFragment fragment) {
            return new OnEventFirstConsumer(fragment);
    }

    @Override
    public void accept(Object result) {
            // The cast requires an Integer result; a result of any other type throws
            // ClassCastException before the fragment is reached.
            fragment.handleFirstEvent((Integer) result);
    }
}
