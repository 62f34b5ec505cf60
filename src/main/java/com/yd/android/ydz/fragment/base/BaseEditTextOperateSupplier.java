package com.yd.android.ydz.fragment.base;

import com.yd.android.common.TaskScheduler;


/**
 * Producer for TaskScheduler. The work in modifyContent runs only when the scheduler calls
 * produce(), not when this object is created.
 */
final class BaseEditTextOperateSupplier implements TaskScheduler.ResultProducer {
    private final BaseEditTextFragment fragment;

    private BaseEditTextOperateSupplier(BaseEditTextFragment environutil) {
        this.fragment = environutil;
    }

    public static TaskScheduler.ResultProducer create(BaseEditTextFragment environutil) {
        return new BaseEditTextOperateSupplier(environutil);
    }

    private static TaskScheduler.ResultProducer newInstance(BaseEditTextFragment environutil) {
        return new BaseEditTextOperateSupplier(environutil);
    }

    @Override
    public Object produce() {
        return this.fragment.modifyContent();
    }
}
