package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the LeanCloud push service, which isn't served: no push server, so no notification
 * arrives to open the activity given here.
 */
public class PushService {
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
