/*
 * Launches BaseFragment screens. It uses the top activity from ActivityStack when that activity is
 * a BaseActivity able to host fragments; otherwise it wraps the fragment in a new
 * WrapFragmentActivity. Ids travel in the arguments bundle under ARG_ID.
 */
package com.yd.android.ydz.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.ResourceIds;

/**
 * 封装fragment的启动方法.
 *
 */
public class Navigator {

    public static final String ARG_ID = "id";

    private static final String TAG = "NavigatorUtils";

    public static void trackEvent(String eventId) {

    }

    public static void trackEventWithValue(String eventId, long value) {

    }

    public static void trackEventWithParams(String eventId, ArrayMap<String, Object> params) {

    }

    /**
     * Shows the please-login toast and opens nothing while AppContext.tokenInfo is null; otherwise
     * it behaves like openFragmentWithId.
     */
    public static void openFragmentChecked(BaseFragment fragment, long id, boolean checkLogin) {
        if (AppContext.tokenInfo == null) {
            ToastUtils.showResId(AppContext.getContext(), ResourceIds.String.please_login_first);
        } else {
            openFragmentWithId(fragment, id);
        }
    }

    /**
     * 打开一个fragment, 使用"id"作为唯一标识传递.
     *
     * @param id 唯一标识
     */
    public static void openFragmentWithId(BaseFragment fragment, long id) {
        Bundle args = fragment.getArguments();
        // Creates arguments when the fragment has none, so the id is always attached before
        // launch.
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putLong(ARG_ID, id);
        launchFragment(fragment);
    }

    public static void launchFragment(BaseFragment fragment) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity instanceof BaseActivity && ((BaseActivity)topActivity).canUserForFragmentContainer()) {
            ((BaseActivity)topActivity).launchFragment(fragment);
        } else {
            launchFragmentInNewActivity(fragment);
        }
    }

    /**
     * The fragment instance is not passed on: only its class name under "key_class_name" and its
     * arguments as extras, so any state set outside setArguments is lost.
     */
    private static void launchFragmentInNewActivity(BaseFragment fragment) {
        Logger.warn(TAG, "launchFragmentUseNewActivity 使用新activity启动%s, 如有参数传递必须使用android官方方法, " +
                "否则会被丢弃从而可能造成NPE或id等参数不对", fragment.getClass().getSimpleName());
        final Intent intent = new Intent(AppContext.getContext(), WrapFragmentActivity.class);
        // The intent starts from the application context, not an activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_class_name", fragment.getClass().getName());
        final Bundle args = fragment.getArguments();
        if (args != null) {
            intent.putExtras(args);
        }
        AppContext.getContext().startActivity(intent);
    }

    public static void startActivityWithId(Class extra, long id) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // Nothing starts when no activity is on the stack.
        if (top != null) {
            final Intent intent = new Intent(top, extra);
            intent.putExtra(ARG_ID, id);
            top.startActivity(intent);
        }
    }

}
