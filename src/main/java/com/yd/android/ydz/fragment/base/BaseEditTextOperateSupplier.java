package com.yd.android.ydz.fragment.base;

import com.yd.android.common.TaskScheduler;


/**
 * Producer for TaskScheduler. The work in modifyContent runs only when the scheduler calls
 * produce(), not when this object is created.
 */
final class BaseEditTextOperateSupplier implements TaskScheduler.ResultProducer {
    private final BaseEditTextFragment fragment;

    private BaseEditTextOperateSupplier(BaseEditTextFragment fragment) {
        this.fragment = fragment;
    }

    public static TaskScheduler.ResultProducer create(BaseEditTextFragment fragment) {
        return new BaseEditTextOperateSupplier(fragment);
    }

    private static TaskScheduler.ResultProducer newInstance(BaseEditTextFragment fragment) {
        return new BaseEditTextOperateSupplier(fragment);
    }

    @Override
    public Object produce() {
        return this.fragment.modifyContent();
    }
}
