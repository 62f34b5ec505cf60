/*
 * Formats times, dates and durations as strings and steps a date to the next day. The level-based
 * methods pick a pattern from FORMAT_PATTERNS by index, replace each hyphen with the given join
 * string, and build a new formatter on every call. The other date methods reuse the fixed static
 * formatters. formatMinutesSeconds and formatDuration turn a millisecond span into zero-padded
 * clock text, and getWeekName maps Calendar day numbers to English names.
 */
package com.yd.android.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间日期格式化的实用工具类。
 */
public class TimeUtils2 {

    /**
     * 只获取日期时的索引。
     */
    public static final int FORMAT_DATE_INDEX = 0;

    /**
     * 日期到小时的索引
     */
    public static final int FORMAT_HOUR_INDEX = 1;

    /**
     * 日期到分钟的索引
     */
    public static final int FORMAT_MINUTE_INDEX = 2;

    /**
     * 日期到秒的索引
     */
    public static final int FORMAT_SECOND_INDEX = 3;

    /**
     * Prefix that pads a single digit to two digits in formatMinutesSeconds.
     */
    public static final String ZERO = "0";

    /**
     * Seconds text used when a count of 60 is carried into the minutes.
     */
    public static final String DOUBLE_ZERO = "00";

    /**
     * 不同层级的格式化模式。
     */
    private static final String[] FORMAT_PATTERNS = {
            "yyyy-MM-dd", "yyyy-MM-dd-HH",
            "yyyy-MM-dd-HH-mm", "yyyy-MM-dd-HH-mm-ss"
    };

    /**
     * 精确到秒的格式。
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 只有日期的格式。
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 精确到分钟的格式。
     */
    public static final SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 中国特色的格式
     */
    public static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * 只有时间的格式。
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * 只到到月的格式。
     */
    public static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");

    /**
     * 只有小时和分钟的时间的格式。
     */
    public static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * 只到月和日的格式。
     */
    private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");

    /**
     * 当前时间日期字符串。
     *
     * @param level 时间日期字符串的精确层级
     * @return 当前时间日期字符串
     */
    public static String formatNow(int level) {
        // With an empty join string every hyphen is removed; level 2 gives the pattern
        // "yyyyMMddHHmm".
        return formatDate(new Date(), level, "");
    }

    /**
     * 当前时间日期字符串。
     *
     * @param level 时间日期字符串的精确层级
     * @return 当前时间日期字符串
     */
    public static String formatNow(int level, String joinChar) {
        // A null join string keeps the hyphens; level 2 then gives "yyyy-MM-dd-HH-mm".
        return formatDate(new Date(), level, joinChar);
    }

    /**
     * Unix时间的毫秒形式转成目标时间日期字符串。
     *
     * @param milliseconds Unix时间的毫秒形式
     * @param level        时间日期字符串的精确层级
     * @return 目标时间日期字符串
     */
    public static String formatMillis(long milliseconds, int level) {
        return formatDate(new Date(milliseconds), level, "");
    }

    /**
     * Unix时间的毫秒形式转成目标时间日期字符串。
     *
     * @param milliseconds Unix时间的毫秒形式
     * @param level        时间日期字符串的精确层级
     * @return 目标时间日期字符串
     */
    public static String formatMillis(long milliseconds, int level, String joinChar) {
        return formatDate(new Date(milliseconds), level, joinChar);
    }

    /**
     * 把{@code date}对象格式化成目标时间日期字符串。
     *
     * @param date  时间日期对象
     * @param level 时间日期字符串的精确层级
     * @return 目标时间日期字符串
     */
    private static String formatDate(Date date, int level, String joinChar) {
        return getFormatter(level, joinChar).format(date);
    }

    /**
     * 获取一个按照{@code level}参数要求进行日期格式化的格式化器。
     *
     * @param level 日期精度等级
     * @return 按照日期精度等级要求进行格式化的格式化器
     */
    private static SimpleDateFormat getFormatter(int level, String joinChar) {
        // The assert works only when assertions are enabled; otherwise a level outside 0..3 throws
        // ArrayIndexOutOfBoundsException on the next line.
        assert (level >= 0 && level < FORMAT_PATTERNS.length);
        String pattern = FORMAT_PATTERNS[level];
        if (null != joinChar) {
            // Every hyphen is replaced; level 3 with "_" gives "yyyy_MM_dd_HH_mm_ss".
            pattern = pattern.replace("-", joinChar);
        }
        // A fresh formatter on each call means these methods share no formatter state.
        return new SimpleDateFormat(pattern);
    }

    public static Date getNextDay(Date today) {
        // The time of day is dropped, giving midnight of the following day in the default time
        // zone; a day past the month's end rolls into the next month.
        Date tomorrow = new Date(today.getYear(), today.getMonth(), today.getDate() + 1);
        return tomorrow;
    }

    public static Date getNextDay(long todayMills) {
        return getNextDay(new Date(todayMills));
    }

    public static String formatMinutesSeconds(long milliseconds) {
        // Milliseconds are truncated to whole seconds, so 1999 ms counts as 1 second.
        int leftSeconds = (int) (milliseconds / CommonConstants.THOUSAND);
        int minutes = 0;
        int seconds;
        // Exactly 60 seconds is not above the limit, so it stays as 0 minutes and 60 seconds and
        // is handled by the seconds == 60 case.
        if (leftSeconds > CommonConstants.SECONDS_PER_MINUTE) {
            minutes = leftSeconds / CommonConstants.SECONDS_PER_MINUTE;
            seconds = leftSeconds % CommonConstants.SECONDS_PER_MINUTE;
        } else {
            seconds = leftSeconds;
        }
        String strMinutes;
        String strSeconds;
        // One-digit minutes get a leading zero; 10 or more are printed as they are, so 100 minutes
        // gives "100".
        if (minutes / CommonConstants.TEN == 0) {
            strMinutes = ZERO + minutes;
        } else {
            strMinutes = minutes + "";
        }
        if (seconds / CommonConstants.TEN == 0) {
            strSeconds = ZERO + seconds;
        } else if (seconds == 60) {
            // For 60 seconds the minutes are 0, so "0" + "1" gives "01" and the result is "01:00".
            strMinutes = minutes + "1";
            strSeconds = DOUBLE_ZERO;
        } else {
            strSeconds = seconds + "";
        }
        // Tracing 125000 ms: 125 seconds gives 2 minutes and 5 seconds, and the result is "02:05".
        return strMinutes + ":" + strSeconds;
    }

    /**
     * 格式化时间
     *
     * @return String
     */
    public static String formatDuration(final long ms, String separator) {

        int hour, min, sec;
        final int HOUR = 60 * 60;
        final int MIN = 60;

        // A null or empty separator falls back to ":".
        if (TextUtils.isEmpty(separator)) {
            separator = ":";
        }

        final int preMs = (int) (ms / 1000);
        hour = preMs / HOUR;
        // Minutes are taken modulo 60 because whole hours are shown separately.
        min = (preMs / MIN) % MIN;
        sec = preMs % MIN;
        // 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "01:02:05"; 125000 ms has no hour
        // part and gives "02:05".
        if (hour > 0) {
            return String.format("%02d" + separator + "%02d" + separator + "%02d", hour, min, sec);
        } else {
            return String.format("%02d" + separator + "%02d", min, sec);
        }
    }

    /**
     * 把{@code ms}格式化成精确到秒的时间字符串。该方法不线程安全。
     *
     * @return 时间字符串
     */
    public static String formatDateTime(final long ms) {
        return DATE_TIME_FORMAT.format(new Date(ms));
    }

    /**
     * 获取{@code ms}对应的日期字符串形式
     *
     * @return 日期字符串形式
     */
    public static String formatDay(final long ms) {
        return DATE_FORMAT.format(new Date(ms));
    }

    /**
     * 返回{@code milliSeconds}对应的年月格式。
     * <p/>
     * 格式为:{@literal yyyy-MM}
     *
     * @param milliSeconds 1970年1月至今时间。毫秒形式。
     * @return 年月格式字符串，格式为:{@literal yyyy-MM}
     */
    public static String formatYearMonth(long milliSeconds) {
        return YEAR_MONTH_FORMAT.format(new Date(milliSeconds));
    }

    /**
     * 返回{@code milliSeconds}对应的时分秒格式。
     * <p/>
     * 格式为:{@literal HH:mm:ss}
     *
     * @param milliSeconds 1970年1月至今时间。毫秒形式。
     * @return 时分秒格式字符串，格式为:{@literal HH:mm:ss}
     */
    public static String formatTimeOfDay(long milliSeconds) {
        return TIME_FORMAT.format(new Date(milliSeconds));
    }

    public static String formatMonthDay(long milliSeconds) {
        // Uses the shared "MM-dd" formatter, for example "03-07".
        return MONTH_DAY_FORMAT.format(new Date(milliSeconds));
    }

    /**
     * Index 0 is January, matching Calendar.JANUARY.
     */
    public static final String[] ENGLISH_MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    public static final String[] CHINESE_MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "十一月", "十二月"};

    /**
     * Ordered from Sunday so that getWeekName can subtract Calendar.SUNDAY.
     */
    private static final String[] WEEK_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday"};

    /**
     * Same result as formatDay: a "yyyy-MM-dd" string.
     */
    public static String formatDate(long ms) {
        return formatDay(ms);
    }

    public static String format(long ms) {
        return formatDay(ms);
    }

    /**
     * The English name of a Calendar.DAY_OF_WEEK value: Calendar.SUNDAY gives "Sunday".
     */
    public static String getWeekName(int dayOfWeek) {
        // Calendar.SATURDAY (7) gives index 6, "Saturday"; 8 wraps to "Sunday", and any value
        // below Calendar.SUNDAY gives a negative index that throws.
        return WEEK_NAMES[(dayOfWeek - Calendar.SUNDAY) % WEEK_NAMES.length];
    }
}
