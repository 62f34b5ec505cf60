/*
 * Appends lines made of a type marker followed by content to a fixed text file at the root of
 * external storage, but only when the app reports debug mode. The path and the debug flag are both
 * fixed when the class first loads.
 */
package com.yd.android.common.util;

import android.os.Environment;

import com.yd.android.common.AppContext.AppInfo;

import java.io.FileWriter;
import java.io.IOException;

public class LogFileWriter {
    private static final String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wan.txt";
    private static final boolean enabled = AppInfo.isDebugMode();
    private static final String NEWLINE = "\n";

    public static final String URL_SDK = "[url:sdk]";
    public static final String URL_SDK_CONTENT = "[url:sdk_content]";

    public static void append(String logType, String logContent) {
        if (enabled) {
            try {
                // The file is opened in append mode on every call and closed right after writing.
                // A null content is written as empty text, so the line still carries its type
                // marker.
                FileWriter writer = new FileWriter(logFilePath, true);
                writer.write(logType);
                writer.write(logContent == null ? "" : logContent);
                writer.write(NEWLINE);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
