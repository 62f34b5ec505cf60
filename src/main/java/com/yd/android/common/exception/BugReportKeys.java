/*
 * Holds the string keys under which ExceptionReporter.buildReportMap files app, device, memory and
 * message values in its report map, so each key is spelled in one place. Several keys are short
 * codes such as "v", "f" and "s". Report fields that have no constant here are put into the map
 * under literal keys instead.
 */
package com.yd.android.common.exception;

public class BugReportKeys {

    /**
     * 页面名称
     */
    public static final String nameKey = "name";
    /**
     * 包名
     */
    public static final String packageKey = "package";
    /**
     * 访问时间
     */
    public static final String timeKey = "time";
    /**
     * 应用版本
     */
    public static final String versionKey = "v";
    /**
     * 渠道标识
     */
    public static final String flagKey = "f";
    /**
     * 系统版本
     */
    public static final String sdkKey = "s";
    /**
     * 构建版本
     */
    public static final String buildKey = "build";
    /**
     * 设备厂商与型号
     */
    public static final String deviceIdKey = "mid";
    /**
     * 操作系统版本
     */
    public static final String osVersionKey = "splus";
    /**
     * rom名字
     */
    public static final String romKey = "rom";
    /**
     * 内存信息
     */
    public static final String memoryKey = "memory";
    /**
     * 异常消息
     */
    public static final String messageKey = "message";

    /*
     * Internal
     */

    private static final String reportUrl = "http://127.0.0.1/bug";
    private static final String bugTag = "bug";
    private static final String jsonBugTag = "json_bug";
}
