/*
 * Turns a URI, taken from an Intent or parsed from a string, into navigation. http and https URIs
 * open WebActivity with the URL, a share host opens the share screen from query parameters, and a
 * page host with exactly one path segment goes to NavigatorRegister.route. Targets are opened from
 * the top activity of ActivityStack; nothing happens when there is no top activity or the host is
 * unknown.
 */
package com.yd.android.ydz.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yd.android.common.util.Logger;
import com.yd.android.ydz.activity.WebActivity;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.cloudapi.api.ClickLogger;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;

import java.util.List;

/**
 * 导航跳转
 */
public final class NavigatorJump {

    private static final String SHARE_HOST = "share";
    private static final String PAGE_HOST = "page";

    private static final String SHOW_GROUP_INFO = "showgroupinfo";
    private static final String SHOW_PLAN_INFO = "showplaninfo";
    private static final String SHOW_TREND_INFO = "showtrendinfo";
    private static final String SHOW_HOME_PAGE = "showhomepage";
    private static final String SHOW_DISCOVER = "showdiscover";
    private static final String SHOW_LIVE_DETAIL = "showlivedetail";
    private static final String SHOW_RESERVATION_LIST="showreservationlist";
    private static final String SHOW_LIVE_LIST="showlivelist";
    private static final String SHOW_LIVE_REPLAY="showlivereplay";

    private static final String LOG_TAG = "NavigatorJump";

    /**
     * 执行给定{@link Intent}携带的URL跳转逻辑
     * @param intent 携带跳转URL的Intent
     */
    public static void launchFromIntent(Intent intent) {
        Uri uri = intent.getData();
        dispatchUri(uri);
    }

    private static void dispatchUri(Uri uri) {
        String protocol = uri.getScheme();
        // Any scheme starting with http, https included, opens in WebActivity; host and path are
        // not examined.
        if (protocol.startsWith("http") || protocol.startsWith("https")) {
            openWebPage(uri.toString());
            return;
        }

        String host = uri.getHost();
        // Any other host falls through with no action.
        if (SHARE_HOST.equals(host)) {
            handleShareUri(uri);
        } else if(PAGE_HOST.equals(host)) {
            handlePageUri(uri);
        }
    }

    /**
     * 执行给定URL的跳转逻辑，URL可以包含URL Schema信息，也可以包含http, https协议的URL
     */
    public static void launchUrl(String urlString){
        // Parse or dispatch failures, including a URI without a scheme, are logged and swallowed
        // rather than thrown; launchFromIntent has no such guard.
        try{
            Uri uri = Uri.parse(urlString);
            dispatchUri(uri);
        }catch (Exception e){
            Logger.error(LOG_TAG, "lookUrlSchema to full path error: " + urlString, e);
        }
    }

    private static void handlePageUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() == 1) {
            String pageName = pathSegments.get(0);
            NavigatorRegister.route(pageName, uri);
        }
    }

    private static void handleShareUri(Uri uri) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            // Query parameters that are absent come through as null.
            String iconUrl = uri.getQueryParameter("iconUrl");
            ShareMainActivity.openShareActivity(activity, ShareContentFactory.fromUrlSchema(uri.getQueryParameter("title"),
                    uri.getQueryParameter("description")
                    , iconUrl
                    , uri.getQueryParameter("detailUrl")));

            // Logged only when the share screen was actually opened.
            ClickLogger.logClick(1093L, null, 0L);
        }
    }

    private static void openWebPage(String url) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, WebActivity.class);
            // The URL is passed to WebActivity in the extra_url extra.
            intent.putExtra("extra_url", url);
            activity.startActivity(intent);
        }
    }
}
