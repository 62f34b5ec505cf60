/*
 * Builds the app's broadcast action strings by prefixing each short name with this class's fully
 * qualified name and a dot, so senders and receivers share one constant per event and the actions
 * cannot collide with actions named by other classes.
 */
package com.yd.android.ydz.framework.base;

public final class BroadcastActions {

    /**
     * Static fields initialise in textual order, so this prefix must stay above the constants
     * below; declared later, buildAction would concatenate a null prefix.
     */
    private static final String ACTION_PREFIX = BroadcastActions.class.getName() + '.';


    /**
     * 异常上报
     */
    public static final String EXCEPTION_REPORT = buildAction("exception_report");

    /**
     * 退出
     */
    public static final String EXIT = buildAction("exit");

    /**
     * Preference改变
     */
    public static final String PREFERENCES_CHANGED = buildAction("preferences_changed");

    /**
     * 微信支付结果
     */
    public static final String WECHAT_PAY_RESULT = buildAction("wechat_pay_result");

    /**
     * 银联支付结果
     */
    public static final String UNION_PAY_RESULT = buildAction("union_pay_result");

    /**
     * 用户置顶
     */
    public static final String LIVE_USER_TOP = buildAction("live_user_top");

    /**
     * 开始倒计时
     */
    public static final String LIVE_START_COUNTDOWN = buildAction("live_start_countdown");

    /**
     * 需要重新登录
     */
    public static final String NEED_RELOGIN = buildAction("need_relogin");


    /**
     * Example: "exit" becomes "com.yd.android.ydz.framework.base.BroadcastActions.exit".
     */
    private static String buildAction(String action) {
        return ACTION_PREFIX + action;
    }
}
