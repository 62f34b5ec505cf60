/*
 * Static logger that sends each message to Android's Log at the matching level, prefixed with a
 * settable tag prefix, and can also append the same text to a file. The enabled flag gates debug,
 * warn, info and verbose, while the error methods log whatever its value. Template overloads pass
 * the prefix joined to the template into String.format, so a percent sign in the prefix is read as
 * a format specifier.
 */
package com.yd.android.common.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    private static boolean enabled = true;

    private static boolean fileLogEnabled = false;

    private static String tagPrefix = "YiDaoZou:";

    private static String logFilePath;

    /**
     * 此日志是自用TAG的定制版，由static声明。
     *
     * @param tagPrefix tag前缀
     */
    public static void setTagPrefix(String tagPrefix) {
        Logger.tagPrefix = tagPrefix;
    }

    /**
     * 设置日志文件的路径
     *
     * @param logFileFolder 日志文件的存放目录，最好是外部存储
     */
    public static void setLogFilePath(String logFileFolder) {
        // The name includes the time of this call as formatted by TimeUtils2.formatNow(3), so
        // calling it again can point later writes at a different file.
        logFilePath = logFileFolder + "/ydz_" + TimeUtils2.formatNow(3) + ".log";
    }

    /**
     * 设置是否打印此log，由static保证。
     *
     * @param enabled 是否打印log到LogCat和文件
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setFileLogEnabled(boolean enabled) {
        Logger.fileLogEnabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.d(tag, msg);
            writeToFile(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.d(tag, msg, tr);
            writeToFile(tag, msg + "\n" + Log.getStackTraceString(tr));
        }
    }

    /**
     * For example, prefix "P:" with template "id=%d" and argument 7 logs "P:id=7".
     */
    public static void debug(String tag, String template, Object... argv) {
        if (enabled) {
            String msg = String.format(tagPrefix + template, argv);
            Log.d(tag, msg);
            writeToFile(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.w(tag, msg);
            writeToFile(tag, msg);
        }
    }
    /**
     * This overload adds no prefix, and only the throwable's stack trace is logged and written.
     */
    public static void warn(String tag,  Throwable tr) {
        if (enabled) {
            Log.w(tag, tr);
            writeToFile(tag, Log.getStackTraceString(tr));
        }
    }
    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.w(tag, msg, tr);
            writeToFile(tag, msg + "\n" + Log.getStackTraceString(tr));
        }
    }

    public static void warn(String tag, String template, Object... argv) {
        if (enabled) {
            String msg = String.format(tagPrefix + template, argv);
            Log.w(tag, msg);
            writeToFile(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        msg = tagPrefix + msg;
        Log.e(tag, msg);
        writeToFile(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        msg = tagPrefix + msg;
        Log.e(tag, msg, tr);
        writeToFile(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void error(String tag, String template, Object... argv) {
        String msg = String.format(tagPrefix + template, argv);
        Log.e(tag, msg);
        writeToFile(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.i(tag, msg);
            writeToFile(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i(tag, tagPrefix + msg, tr);
            writeToFile(tag, msg + '\n' + Log.getStackTraceString(tr));
        }
    }

    public static void info(String tag, String template, Object... argv) {
        if (enabled) {
            String msg = String.format(tagPrefix + template, argv);
            Log.i(tag, msg);
            writeToFile(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.v(tag, msg);
            writeToFile(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (enabled) {
            msg = tagPrefix + msg;
            Log.v(tag, msg, tr);
            writeToFile(tag, msg + "\n" + Log.getStackTraceString(tr));
        }
    }

    public static void verbose(String tag, String template, Object... argv) {
        if (enabled) {
            String msg = String.format(tagPrefix + template, argv);
            Log.v(tag, msg);
            writeToFile(tag, msg);
        }
    }

    /**
     * Does nothing unless file logging is on. Each call opens logFilePath in append mode and
     * writes one line of time (MM-dd HH:mm:ss.SSS), process id, tag and message.
     */
    private static void writeToFile(String tag, String msg) {
        if (fileLogEnabled) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(logFilePath, true);
                String time = dateFormat.format(new Date());
                writer.write(String.format("%s pid=%d %s: %s\n", time, android.os.Process.myPid(), tag, msg));
                writer.flush();
                writer.close();
            } catch (Throwable t) {
                t.printStackTrace();
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * log, d and errorM are plain aliases for the template overloads of debug and error.
     */
    public static void log(String tag, String template, Object... argv) {
        debug(tag, template, argv);
    }

    public static void d(String tag, String template, Object... argv) {
        debug(tag, template, argv);
    }

    public static void errorM(String tag, String template, Object... argv) {
        error(tag, template, argv);
    }
}
