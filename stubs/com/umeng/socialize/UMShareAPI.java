/*
 * Stand-in for the Umeng share SDK's entry (com.umeng.socialize.UMShareAPI), which no registry
 * serves. Signing in with WeChat, Weibo or Facebook is an outside sign-in service, so this plain
 * stand-in signs no one in: each request tells its listener that it was cancelled.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The answer comes synchronously, before the call returns, while the SDK answers after the
        // sign-in screen closes.
        listener.onCancel(platform, 0);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onCancel(platform, 0);
    }

    /** The platforms' screens send no results here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
