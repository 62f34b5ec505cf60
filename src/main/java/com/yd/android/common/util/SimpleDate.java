/*
 * Holds a calendar date as year, zero-based month and day, built from explicit fields, epoch
 * milliseconds, the current time or a parsed string. The string and millisecond constructors both
 * go through a Calendar. Formatting, age, epoch conversion, equality and the sign lookup all read
 * the same three fields. A shared static current year feeds the age calculation and is refreshed
 * whenever a date is built from milliseconds.
 */
package com.yd.android.common.util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SimpleDate {
	public static final int JANUARY = 0;
	public static final int FEBRUARY = 1;
	public static final int MARCH = 2;
	public static final int APRIL = 3;
	public static final int MAY = 4;
	public static final int JUNE = 5;
	public static final int JULY = 6;
	public static final int AUGUST = 7;
	public static final int SEPTEMBER = 8;
	public static final int OCTOBER = 9;
	public static final int NOVEMBER = 10;
	public static final int DECEMBER = 11;

	private static final int DAY_20 = 20;
	private static final int DAY_21 = 21;
	private static final int DAY_22 = 22;
	private static final int DAY_23 = 23;

    private static final String DATE_FORMAT = "%04d-%02d-%02d";

	/**
	 * Read once when the class loads and refreshed by every millisecond-based construction, so
	 * getAge measures against the year of the latest such construction.
	 */
	private static int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	private int year;
	/**
	 * Zero-based like Calendar.MONTH (0 is JANUARY); toString adds one for display.
	 */
	private int month;
	private int day;

	public SimpleDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public SimpleDate(long millis) {
		setDateFromMillis(millis);
	}

	public SimpleDate() {
		setDateFromMillis(System.currentTimeMillis());
	}

	private void setDateFromMillis(long millis) {
		Calendar calendar = Calendar.getInstance();
		// Taken before setTimeInMillis, so this is the real current year, not the year of millis.
		currentYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(millis);
		
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

    public SimpleDate(String date){
        setDateFromMillis(parseMillis(date));
    }

    // Falls back to the current time when the date cannot be parsed
    private static long parseMillis(String date){
        long millis = System.currentTimeMillis();
        try{
            millis = TimeUtils2.DATE_FORMAT.parse(date).getTime();
        }catch (Exception ignore){

        }
        return millis;
    }

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Example: year 2020, month 0, day 5 prints "2020-01-05".
	 */
	public String toString() {
		return String.format(DATE_FORMAT, year, month + 1, day);
	}

	/**
	 * Subtracts years only, ignoring month and day, so a date late in last year still gives 1.
	 */
	public int getAge() {
		return currentYear - year;
	}

	public long getTimeInSeconds() {
		return TimeUnit.MILLISECONDS.toSeconds(getTimeMillis());
	}

	/**
	 * Calendar.getInstance starts at now, and set only replaces year, month and day, so the result
	 * carries the current time of day rather than midnight.
	 */
	public long getTimeMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month ,day);
		return calendar.getTimeInMillis();
	}

	public boolean equals(Object object) {
		return object instanceof SimpleDate && year == ((SimpleDate) object).year && month == ((SimpleDate) object).month
				&& day == ((SimpleDate) object).day;
	}

	public int hashCode() {
		// Example: 2020, month 0, day 1 gives (2020*31+0)*31+1 = 1941221; equal dates give equal
		// hashes, matching equals.
		return (year * 31 + month) * 31 + day;
	}

	/**
	 * Returns 1 to 12, where each month's value steps up by one on its cutoff day. For example,
	 * month 2 with day 20 gives 3 and with day 21 gives 4. December from day 22 wraps to 1, and a
	 * month outside 0 to 11 gives 0.
	 */
	public int getZodiacSign() {
		switch (month) {
		case 0:
			return day < DAY_20 ? 1 : 2;
		case 1:
			return day < DAY_20 ? 2 : 3;
		case 2:
			return day < DAY_21 ? 3 : 4;
		case 3:
			return day < DAY_21 ? 4 : 5;
		case 4:
			return day < DAY_21 ? 5 : 6;
		case 5:
			return day < DAY_22 ? 6 : 7;
		case 6:
			return day < DAY_23 ? 7 : 8;
		case 7:
			return day < DAY_23 ? 8 : 9;
		case 8:
			return day < DAY_23 ? 9 : 10;
		case 9:
			return day < DAY_23 ? 10 : 11;
		case 10:
			return day < DAY_22 ? 11 : 12;
		case 11:
			return day < DAY_22 ? 12 : 1;
		default:
			return 0;
		}
	}


    /**
     * An unparseable date falls back to the current time. DAY_OF_YEAR addition rolls over into the
     * next or previous year, and a negative addValue moves backwards.
     */
    public static String addDays(String date,int addValue){
        long millis = parseMillis(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_YEAR,addValue);
        return TimeUtils2.formatDay(calendar.getTimeInMillis());
    }
}
