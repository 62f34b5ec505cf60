/*
 * Reports a click by building a log URL from the room, the current user and the position. It then
 * schedules a ClickLogRequest with the shared ClickLogCallback, so the GET goes through
 * TaskScheduler and its response is closed unread.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.AppContext;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.TokenInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * 点击日志上报
 */
public class ClickLogger {

    public static void logClick(long roomId, String aid, long position) {
        // A room id of 0 sends nothing; with no token, the user segment falls back to 0.
        if (roomId != 0) {
            long userId = 0L;
            TokenInfo info = AppContext.tokenInfo;
            if (info != null) {
                userId = info.getNewId();
            }
            // Room 12, user 34 and position 5 give a URL ending /click/12/34/0/5; the third
            // segment is always 0.
            final String url = String.format(Locale.getDefault(), "http://log.sample-host.example/click/%d/%d/%s/%d", roomId, userId, "0", position);
            TaskScheduler.schedule(ClickLogRequest.create(url), ClickLogCallback.getInstance());
        }
    }

    static Object requestAndClose(String url) {
        // The HashMap casts pick the doGet overload for the two null arguments; any response is
        // closed and null returned.
        HttpUtil.HttpResult result = HttpUtil.doGet(url, (HashMap) null, (HashMap) null);
        if(result!=null) {
            result.close();
        }
        return null;
    }

    static void consumeResult(Object result) {
    }

}
