package com.avoscloud.leanchatlib.utils;

import android.util.Log;

/**
 * 聊天库的日志
 */
public class b_2 {
    private static final String TAG = "leanchatlib";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
