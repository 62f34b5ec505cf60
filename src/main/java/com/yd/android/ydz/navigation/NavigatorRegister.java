/*
 * Keeps two static tables that map a page name to a target class and an event id; registerFragment
 * and registerActivity fill them, and route resolves names against them. A few names are handled
 * before the tables: trend opens a comment fragment by tid, while home and found switch
 * MainActivity tabs. For other names an activity route beats a fragment route. Either way, all
 * query parameters plus the page name are copied into a Bundle, and when the event id is nonzero a
 * click is logged with the first nonzero id found in that Bundle. Registration must happen before
 * routing.
 */
package com.yd.android.ydz.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.ClickLogger;

import java.util.Set;

/**
 * URL Scheme 页面路由表：页面名称对应要打开的Activity或Fragment类，以及跳转后上报的统计事件id（0表示不上报）。
 */
public final class NavigatorRegister {
    private static final String LOG_TAG = "NavigatorRegister";
    private static ArrayMap<String, RouteEntry> fragmentRoutes = new ArrayMap<>();
    private static ArrayMap<String, RouteEntry> activityRoutes = new ArrayMap<>();

    /**
     * 注册以Fragment打开的页面
     */
    public static void registerFragment(String pageName, Class fragmentClass, int eventId) {
        // Registering a pageName again replaces the previous entry; the class must be a
        // BaseFragment subclass with a no-argument constructor, or routing to it fails.
        fragmentRoutes.put(pageName, new RouteEntry(fragmentClass, eventId));
    }

    /**
     * 注册需要跳转新Activity的页面
     */
    public static void registerActivity(String pageName, Class activityClass, int eventId) {
        // A name that is also in fragmentRoutes always resolves here, because route checks
        // activity routes first.
        activityRoutes.put(pageName, new RouteEntry(activityClass, eventId));
    }

    private static void exitToTab(int tab) {
        // Acts only when the current activity is MainActivity; otherwise the tab switch is skipped
        // without notice.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).exitAllFragmentOnlyRootAndToPage(tab);
        }
    }

    /**
     * 按页面名称跳转，供{@link NavigatorJump}调用
     * @param pageName 页面名称，取自URL的路径
     */
    static void route(String pageName, Uri uri) {
        // The fixed names are checked before the tables, so registering trend, home or found has
        // no effect.
        if ("trend".equals(pageName)) {
            try {
                String tid = uri.getQueryParameter("tid");
                // A missing or non-numeric tid throws, which skips the rest of this branch,
                // including the click log.
                long id = Long.parseLong(tid);

                ClickLogger.logClick(1094L, null, id);

                Navigator.launchFragment(FindDetailCommentFragment.instantiate(id, true, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("home".equals(pageName)) {
            // Tab 0 for home and tab 1 for found; the click is logged even when no tab switch
            // happened.
            exitToTab(0);

            ClickLogger.logClick(1085L, null, 0L);
        } else if("found".equals(pageName)) {
            exitToTab(1);

            ClickLogger.logClick(1086L, null, 0L);
        } else {
            RouteEntry activityRouteEntry = activityRoutes.get(pageName);
            if (activityRouteEntry != null) {
                startActivityRoute(activityRouteEntry, uri, pageName);
            } else {
                RouteEntry fragmentRouteEntry = fragmentRoutes.get(pageName);
                if (fragmentRouteEntry != null) {
                    startFragmentRoute(fragmentRouteEntry, uri, pageName);
                } else {
                    Logger.error(LOG_TAG, "lookUrlSchema launchUrlScheme no Map %s", pageName);
                }
            }
        }
    }

    private static void startActivityRoute(RouteEntry activityRouteEntry, Uri uri, String pageName) {
        // Prefers the top activity; with only the application context, FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity.
        Context context = ActivityStack.getInstance().getTopActivity();
        Intent intent;
        if (context != null) {
            intent = new Intent(context, activityRouteEntry.targetClass);
        } else {
            context = AppContext.getContext();
            intent = new Intent(context, activityRouteEntry.targetClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle arguments = new Bundle();
        putQueryParams(uri, arguments, pageName);

        intent.putExtras(arguments);
        context.startActivity(intent);

        // An event id of 0 means no click is logged.
        if (activityRouteEntry.eventId != 0) {
            ClickLogger.logClick(activityRouteEntry.eventId, null, getArgumentId(arguments));
        }
    }

    private static void startFragmentRoute(RouteEntry routeEntry, Uri uri, String pageName) {
        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including a
            // class that is not a BaseFragment, is caught and printed, so nothing opens and
            // nothing is logged.
            BaseFragment fragment = (BaseFragment) routeEntry.targetClass.newInstance();

            Bundle arguments = new Bundle();
            putQueryParams(uri, arguments, pageName);

            fragment.setArguments(arguments);

            Navigator.launchFragment(fragment);

            if (routeEntry.eventId != 0) {
                ClickLogger.logClick(routeEntry.eventId, null, getArgumentId(arguments));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void putQueryParams(Uri uri, Bundle arguments, String pageName) {
        // Each name is stored with one string value; for a repeated parameter, getQueryParameter
        // returns the first occurrence.
        Set<String> names = uri.getQueryParameterNames();
        if (names != null && !names.isEmpty()) {
            for (String name : names) {
                arguments.putString(name, uri.getQueryParameter(name));
            }
        }

        // 统一添加页面名称
        arguments.putString(BaseFragment.PAGE_NAME_FOR_URL_SCHEME, pageName);
    }

    private static long getArgumentId(Bundle arguments) {
        // Keys are tried in POSSIBLE_IDS order and the first nonzero id wins; the result is 0 when
        // no key yields an id, e.g. when the URI had no id parameters.
        final String[] idArray = BaseFragment.POSSIBLE_IDS;
        long id = 0;
        for (String key : idArray) {
            id = BaseFragment.getArgumentIdOnlyWithKey(arguments, key);
            if (id != 0) {
                break;
            }
        }
        return id;
    }

    /**
     * 路由表的注册Value
     */
    private static class RouteEntry {
        /**
         * Activity or fragment class opened for the route.
         */
        Class targetClass;
        /**
         * Click event id logged after opening; 0 turns logging off.
         */
        int eventId;

        public RouteEntry(Class targetClass, int eventId) {
            this.targetClass = targetClass;
            this.eventId = eventId;
        }
    }
}
