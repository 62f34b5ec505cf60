/*
 * Collects crash and error diagnostics in an Android app. installCrashHandler replaces the
 * process-wide default uncaught-exception handler with one that logs the stack trace, can start a
 * crash screen through an Intent, and then exits the process. writeLogFile builds a map of time,
 * app, device and memory values through buildReportMap, writes its toString form to a file on
 * external storage and passes the write result to a ReportCallback. The static handlingCrash flag
 * is shared by every thread the handler runs on.
 */
package com.yd.android.common.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;

import com.yd.android.common.AppContext;
import com.yd.android.common.AppContext.AppInfo;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ExceptionReporter {
    private static final String tag = "ExceptionReporter";

    public static void causeOutOfMemory() {
        throw new OutOfMemoryError();
    }

    /**
     * 安装异常捕获处理器
     * 
     * @param context
     *            用于启动崩溃提示页面，可为null
     * @param action
     *            崩溃提示页面的Intent action
     * @param appName
     *            应用名称
     */
    public static void installCrashHandler(final Context context, final String action, final String appName) {
        // Replaces any handler installed earlier without keeping or chaining it, so only this one
        // runs for uncaught exceptions in threads that have no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The flag is set before any other work, so a second uncaught exception raised
                // while this one is handled, on this or another thread, is ignored. Nothing resets
                // it, and the process exits below.
                if (!handlingCrash) {
                    handlingCrash = true;
                    StringWriter writer = new StringWriter();
                    PrintWriter out = new PrintWriter(writer);
                    ex.printStackTrace(out);
                    // The whole printed trace, causes included, becomes one string that is used
                    // for both the log line and the Intent extra.
                    String stackTrace = writer.toString();

                    Logger.error(tag, appName + "_Crash_Exception:\n" + stackTrace);

                    // 启动崩溃提示页面
                    if (context != null) {
                        // The action must resolve to an activity. The exception's toString goes in
                        // the subject extra, the full trace in the text extra and the app name in
                        // the shortcut-name extra.
                        Intent intent = new Intent(action);
                        intent.putExtra(Intent.EXTRA_SUBJECT, ex.toString());
                        intent.putExtra(Intent.EXTRA_TEXT, stackTrace);
                        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 需要在这设置FLAG,否则启动不了
                        context.startActivity(intent);
                    }

                    // Ends the process with status 0 right after the activity request, so the
                    // crashing thread never returns to default crash handling.
                    System.exit(0);
                }
            }
        });
    }

    /**
     * 写入日志文件
     * 
     * @param name
     *            页面名称
     * @param message
     *            异常消息
     * @param fileName
     *            日志文件名
     */
    public static void writeLogFile(String name, String message, String fileName, ReportCallback callback) {
        StringBuilder sb = new StringBuilder();
        HashMap<String, Object> data = buildReportMap(name, message);
        // HashMap.toString gives a braces form such as {time=..., v=...}, with entries in hash
        // order rather than insertion order.
        sb.append(data.toString());
        // The root is fixed at /sdcard/, so a fileName of "crash" becomes /sdcard/crash.log. The
        // callback must be non-null because it is called on every path with the write result.
        String path = "/sdcard/" + fileName + ".log";
        boolean result = FileUtils.writeString(sb.toString(), path);
        callback.onComplete(result);
    }

    /**
     * 构建上报数据MAP
     * 
     * @param name
     *            页面名称
     * @param message
     *            异常消息
     */
    private static HashMap<String, Object> buildReportMap(String name, String message) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // 当前时间
        data.put(BugReportKeys.timeKey, currentTime());

        data.put(BugReportKeys.packageKey, AppInfo.getPackageName());
        data.put(BugReportKeys.versionKey, AppInfo.getVersion());
        data.put("versionName", AppInfo.getVersionName());
        data.put("logEnable", AppInfo.isLogEnabled());
        data.put("inTestMode", AppInfo.isDebugMode());
        // Only the first ABI in the device's preferred order is recorded.
        data.put("cpuInfo", Build.SUPPORTED_ABIS[0]);
        data.put("SdkVersion", Build.VERSION.SDK_INT);
        // Falls back to "unknown" while no current tag has been set.
        data.put("PageName", AppContext.currentTag != null ? AppContext.currentTag : "unknown");

        data.put(BugReportKeys.flagKey, AppInfo.getChannel());

        // 设备指纹
        data.put(BugReportKeys.deviceIdKey, Build.MANUFACTURER + "#" + Build.MODEL);
        // 系统版本
        data.put(BugReportKeys.osVersionKey, Build.VERSION.RELEASE);

        // rom名称
        data.put(BugReportKeys.romKey, Build.PRODUCT);

        // 内存信息
        data.put(BugReportKeys.memoryKey, memoryInfo());

        // Message and name go in last, after all derived values. A null message or name is stored
        // as null.
        data.put(BugReportKeys.messageKey, message);
        data.put(BugReportKeys.nameKey, name);
        return data;
    }

    private static String memoryInfo() {
        int Mb = 1024 * 1024;
        // Each byte count is divided as a double so the fraction survives. For example, 1572864
        // bytes gives 1.5, which the three-decimal format prints as "1.500".
        double runtimeTotal = (Runtime.getRuntime().totalMemory()) * 1.0 / Mb;
        double runtimeFree = (Runtime.getRuntime().freeMemory()) * 1.0 / Mb;
        double runtimeMax = (Runtime.getRuntime().maxMemory()) * 1.0 / Mb;

        // Native heap bytes allocated, as reported by android.os.Debug, are converted the same
        // way.
        double ndkMem = Debug.getNativeHeapAllocatedSize() * 1.0 / Mb;
        DecimalFormat df = new DecimalFormat("0.000");

        return "Runtime:{total:" + df.format(runtimeTotal) + ",free:" + df.format(runtimeFree) + ",max:"
                + df.format(runtimeMax) + "},HeapAllocated:" + df.format(ndkMem);
    }

    /**
     * 上报回调
     */
    public static interface ReportCallback {
        /**
         * 写文件完成回调
         * 
         * @param success
         *            写成功或失败
         */
        void onComplete(boolean success);
    }

    /**
     * A new SimpleDateFormat is built on each call and formats the current instant as 24-hour
     * local time with seconds, in the device's default time zone.
     */
    private static final String currentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 防止在处理crash的过程中又出现crash
     */
    private static boolean handlingCrash;

    private static final int bytesPerMb = 1024 * 1024;
}
