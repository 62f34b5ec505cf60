/*
 * Static helpers for activities. One pair passes a title to a new activity through an intent extra
 * and reads it back, one renders a Bundle as text, and two react to a server result with code 2 by
 * toasting a re-login message and logging out when the activity is a MainActivity. A title sent by
 * startActivityWithTitle only shows if the started activity calls applyTitle.
 */
package com.yd.android.ydz.error;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.framework.base.ActionBarActivity;
import com.yd.android.ydz.framework.base.BaseApplication;

public final class ActivityHelper {
    /**
     * Shared extra key: startActivityWithTitle writes it and applyTitle reads it, so both must use
     * this one value.
     */
    private static final String KEY_TITLE = "title";

    public static void applyTitle(ActionBarActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(KEY_TITLE);
            // A missing or empty title leaves the activity's current title in place.
            if (!TextUtils.isEmpty(title)) {
                activity.setTitle(title);
            }
        }
    }

    public static void startActivityWithTitle(Activity activity, Class<? extends Activity> cls, CharSequence title) {
        // title must be non-null; toString turns any CharSequence into the plain String that
        // getStringExtra later reads back.
        Intent intent = new Intent(activity, cls).putExtra(KEY_TITLE, title.toString());
        activity.startActivity(intent);
    }

    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Each entry goes on its own line; a key "id" holding 5 gives "\nid : 5". A null
                // or empty bundle yields "".
                sb.append("\n" + key + " : " + bundle.get(key));
            }
        }
        return sb.toString();
    }

    public static void handleBaseResult(Activity activity, BaseResult result) {
        // With no activity the application context is used, so the toast still shows; logout is
        // skipped because null is never a MainActivity.
        ContextWrapper c = (activity != null ? activity : BaseApplication.getInstance());
        ToastUtils.showResult(c, result);
        // code 2: session expired
        if (result != null && result.getCode() == 2) {
            ToastUtils.showText(c, "会话已过期，请重新登录");
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loginOut();
            }
        }
    }

    /**
     * Unlike handleBaseResult, this shows nothing for other codes and does nothing outside
     * MainActivity.
     */
    public static void handleExpiredSession(Activity activity, BaseResult result) {
        if (activity instanceof MainActivity) {
            if (result != null && result.getCode() == 2) {
                ToastUtils.showText(activity, "会话已过期，请重新登录");
                ((MainActivity) activity).loginOut();
            }
        }
    }
}
