/*
 * Logs errors under one tag; String.valueOf turns a null message into "null".
 */
package com.avoscloud.leanchatlib.utils;

import android.util.Log;

/**
 * 聊天库的日志
 */
public class LogUtils {
    private static final String TAG = "leanchatlib";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
