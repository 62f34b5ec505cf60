/*
 * Extends the base application's initCore. It sets up the image cache, then registers routes and
 * providers, then registers a runtime receiver for connectivity changes. The exception tag is
 * passed to the base class through getExceptionTag.
 */
package com.yd.android.ydz;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yd.android.ydz.component.YdzPushBroadcastReceiver;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

/**
 * 应用的Application：BaseApplication做完公共的初始化后，准备图片缓存，注册页面路由、列表的provider和推送的网络监听。
 */
public class AppApplication extends BaseApplication {
    private static final String EXCEPTION_TAG = "ydz";

    @Override
    protected void initCore() {
        ImageCacheUtils.init();
        RouteRegistry.registerRoutes();
        ProviderRegistry.registerProviders();
        // 网络连上时注册推送设备；CONNECTIVITY_ACTION只送达运行时注册的receiver
        registerReceiver(new YdzPushBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected String getExceptionTag() {
        return EXCEPTION_TAG;
    }
}
