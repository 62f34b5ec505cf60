/*
 * Shared constants for time spans, byte sizes, bit masks, an HTTP status code and two string keys.
 * Every numeric constant is an int computed in int arithmetic, so products must stay under
 * 2,147,483,647. ONE_DAY_MILLIS is 86,400,000 and GIGABYTE is 1,073,741,824, which both fit;
 * multiplying GIGABYTE by 2 or more in int would overflow. Callers that need larger values must
 * widen to long before they multiply.
 */
package com.yd.android.common.util;

/**
 * 常规数字常量。
 */
public class CommonConstants {

    /**
     * 整数100
     */
    public static final int HUNDRED = 100;

    /**
     * 整数10
     */
    public static final int TEN = 10;

    /**
     * 整数1000
     */
    public static final int THOUSAND = 1000;

    /**
     * 1天毫秒数
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * THOUSAND;

    /**
     * 单位小时对应的毫秒数。
     */
    public static final int ONE_HOUR_MILLIS = 60 * 60 * THOUSAND;

    /**
     * 半秒
     */
    public static final int HALF_SECOND_MILLIS = THOUSAND / 2;

    /**
     * 1分钟的秒数。
     */
    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * 1小时的分钟数。
     */
    public static final int MINUTES_PER_HOUR = 60;

    /**
     * 一分钟对应的毫秒数。
     */
    public static final int ONE_MINUTE_MILLIS = SECONDS_PER_MINUTE * THOUSAND;

    /**
     * 每秒中的毫秒数。
     */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * 高16位（Alpha/Red）的掩码。
     */
    public static final int ARGB_ALPHA_RED_MASK = 0xFFFF0000;

    /**
     * 低16位的掩码。
     */
    public static final int MASK_16_BITS = 0xFFFF;

    /**
     * 整数16
     */
    public static final int SHIFT_16 = 16;

    /**
     * 整数31
     */
    public static final int HASH_MULTIPLIER = 31;

    /**
     * 1024，字节单位，1KB对应的字节数。
     */
    public static final int KB_SHORT = 1024;

    /**
     * 字符串{@literal ""}。
     */
    public static final String EMPTY_STRING = "";

    /**
     * 临时文件后缀名。
     */
    public static final String TEMP_FILE_SUFFIX = ".tmp";

    /**
     * HTTP状态码：错误请求400。
     */
    public static final int HTTP_BAD_REQUEST = 400;

    /**
     * 32768
     */
    public static final int HALF_SHORT_MAX = 32768;

    /**
     * 1KB = 1024字节
     */
    public static final int KILOBYTE = 1024;

    /**
     * 1MB = 1024KB = 1024*1024字节
     */
    public static final int MEGABYTE = KILOBYTE * KILOBYTE;

    /**
     * 1GB = 1024MB = 1024*1024*1024字节
     */
    public static final int GIGABYTE = KILOBYTE * KILOBYTE * KILOBYTE;

    /**
     * A plain string with no package prefix, so it must match exactly wherever it is sent or
     * checked.
     */
    public static final String PAY_RESULT_ACTION = "pay_result";

    /**
     * Key name for result data; like the action above, it is matched by exact string.
     */
    public static final String RESULT_DATA_KEY = "result_data";


}
