/*
 * Stateless singleton consumer that casts each scheduled task result to Boolean and passes it to
 * MainActivity.logStartupPicSaved; a result of any other type throws ClassCastException.
 */
package com.yd.android.ydz.activity;

import com.yd.android.common.TaskScheduler;

final class BooleanResultCallback implements TaskScheduler.ResultConsumer {
    private static final BooleanResultCallback INSTANCE = new BooleanResultCallback();

    private BooleanResultCallback() {
    }

    public static TaskScheduler.ResultConsumer get() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        MainActivity.logStartupPicSaved((Boolean) obj);
    }
}
