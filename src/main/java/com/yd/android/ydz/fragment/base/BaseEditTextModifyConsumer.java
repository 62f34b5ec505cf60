/*
 * Adapts BaseEditTextFragment to TaskScheduler.ResultConsumer, so every result given to accept
 * goes to the fragment's onModifyCompleted.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.request.BaseResult;

final class BaseEditTextModifyConsumer implements TaskScheduler.ResultConsumer {
    private final BaseEditTextFragment fragment;

    private BaseEditTextModifyConsumer(BaseEditTextFragment baseEditTextFragment) {
        this.fragment = baseEditTextFragment;
    }

    /**
     * Returns a new instance on each call, as create does, and nothing is cached.
     */
    public static TaskScheduler.ResultConsumer lambdaFactory$(BaseEditTextFragment baseEditTextFragment) {
        return new BaseEditTextModifyConsumer(baseEditTextFragment);
    }

    static TaskScheduler.ResultConsumer create(BaseEditTextFragment baseEditTextFragment) {
        return new BaseEditTextModifyConsumer(baseEditTextFragment);
    }

    @Override
    public void accept(Object obj) {
        // An argument that is not a BaseResult throws ClassCastException, while null passes the
        // cast.
        this.fragment.onModifyCompleted((BaseResult) obj);
    }
}
