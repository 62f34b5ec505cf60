/*
 * Day-level Calendar helpers; clearTime changes the calendar in place, and its three aliases only
 * forward to it.
 */
package com.yd.android.common.util;

import java.util.Calendar;

/**
 * Days on a calendar.
 */
public class CalendarUtil {

    /**
     * Sets the calendar to the start of its day, 00:00:00.000.
     */
    public static void clearTime(Calendar calendar) {
        // HOUR_OF_DAY, not HOUR, so a PM time goes to midnight rather than noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void truncateToDay(Calendar calendar) {
        clearTime(calendar);
    }

    public static void resetToStartOfDay(Calendar calendar) {
        clearTime(calendar);
    }

    public static void normalize(Calendar calendar) {
        clearTime(calendar);
    }

    /**
     * Each field is read in its own calendar's time zone; the time of day never matters.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
