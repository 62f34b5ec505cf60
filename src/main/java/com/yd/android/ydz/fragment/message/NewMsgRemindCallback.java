/*
 * Takes a TaskScheduler result as an Integer and passes it to onNotifyNewMsgFromRemind on the
 * HomeMessageFragment captured by create.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.TaskScheduler;

/**
 * 处理新消息提示
 */
final class NewMsgRemindCallback implements TaskScheduler.ResultConsumer {

    private final HomeMessageFragment fragment;

    private NewMsgRemindCallback(HomeMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object result) {
        // A result that is not an Integer throws ClassCastException here.
        fragment.onNotifyNewMsgFromRemind((Integer) result);
    }

    public static TaskScheduler.ResultConsumer create(HomeMessageFragment fragment) {
        return new NewMsgRemindCallback(fragment);
    }
}
