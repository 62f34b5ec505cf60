/*
 * Builds the chat cache path as a "chat" folder inside the app cache directory, without creating
 * it.
 */
package com.avoscloud.leanchatlib.utils;

import com.yd.android.ydz.framework.AppDirectories;

import java.io.File;

/**
 * 聊天库的文件目录
 */
public class PathUtils {

    /**
     * 聊天文件(图片, 语音)的缓存目录
     */
    public static String getChatCacheDir() {
        return AppDirectories.getCacheDir() + File.separator + "chat";
    }
}
