/*
 * Runs once the home screen starts. It fetches the current user when a token is saved and, after a
 * delay, opens the page that the launching intent asks for. A single instance lives for the whole
 * process and posts to the main looper, so the delayed launch runs on the main thread wherever it
 * was scheduled from. An intent with data goes to the URL handler; a push intent marks its message
 * type as read and switches a top MainActivity to the message tab.
 */
package com.yd.android.ydz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.JsonUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.navigation.NavigatorJump;

/**
 * 首页起来后要做的事：取当前用户的资料，打开启动Intent指向的页面（URL Scheme或推送）。
 */
final class MainActivityTask {
    /**
     * 点击推送打开首页时，推送的内容在这个extra里
     */
    private static final String KEY_PUSH_DATA = "com.avos.avoscloud.Data";

    private static MainActivityTask sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    static synchronized MainActivityTask getInstance() {
        if (sInstance == null) {
            sInstance = new MainActivityTask();
        }
        return sInstance;
    }

    /**
     * @param delayMs 启动图显示的时间，Intent指向的页面在启动图之后打开
     */
    void start(Intent intent, long delayMs) {
        fetchUser();
        // Even with a delay of 0, the runnable runs on a later turn of the main loop, not inline.
        mHandler.postDelayed(IntentRunnable.create(this, intent), delayMs);
    }

    void fetchUser() {
        TokenInfo token = UserSession.getTokenInfo();
        // With no saved token there is no user to fetch.
        if (token != null) {
            DataFetcher.fetchInto(() -> UserApi.memberInfo(token.getNewId()).execute(),
                    UserResultHandler.getInstance());
        }
    }

    static void handleUserResult(UserResult result) {
        // A failed or empty result leaves the saved user unchanged.
        if (result != null && result.isSuccess() && result.getData() != null) {
            UserSession.setUser(result.getData());
        }
    }

    void launch(Intent intent) {
        if (intent == null) {
            return;
        }
        // URL data takes priority over push extras.
        if (intent.getData() != null) {
            NavigatorJump.launchFromIntent(intent);
        } else if (intent.hasExtra(KEY_PUSH_DATA)) {
            // 推送：这类消息记为已读，打开消息tab
            StartupConfig config = JsonUtils.fromJson(intent.getStringExtra(KEY_PUSH_DATA), StartupConfig.class);
            if (config != null && config.getAttr() != null) {
                MainActivity.readedByType(config.getAttr().getType());
            }
            Activity activity = ActivityStack.getInstance().getCurrentActivity();
            // The tab switches only when MainActivity is on top; the message type is marked read
            // either way.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).exitAllFragmentOnlyRootAndToPage(MainFragment.TAB_MESSAGE);
            }
        }
    }
}
