/*
 * Receiver that reacts to two broadcasts: network connectivity changes and a custom push action.
 * When the network is connected, it sets the default push target activity, saves push settings and
 * posts an install command with this device's installation id. The custom push action shows a
 * toast and logs the extras.
 */
package com.yd.android.ydz.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.constant.RequestType;

/**
 * 监听网络变化，自动执行注册事件
 *
 */
public class YdzPushBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "YdzPushBroadcastReceiver";

    // 可自定义其它Action实现消息的自定义动作
    private static final String PUSH_ACTION = "com.yd.android.ydz.push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(TAG, "lookLean lookReceiver action=%s", action);
        // A connectivity broadcast that arrives while offline does nothing, so registration waits
        // for a later change.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (AppContext.NetworkUtils.isConnected()) {
                PushService.setDefaultPushCallback(context, MainActivity.class);
                MainActivity.doSavePush();
                String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                EventBus2.getInstance().post(new CommandRequest(RequestType.INSTALL, installationId, GlobalType.ANDROID));
            }
        } else if (PUSH_ACTION.equals(action)) {
            Bundle bundle = intent.getExtras();
            ToastUtils.showText(context, "收到自定义推送消息");
            EntryNavigator.logPushData(action, bundle);
        }
    }

}
