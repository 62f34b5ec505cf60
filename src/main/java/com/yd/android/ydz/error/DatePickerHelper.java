/*
 * Wraps the platform date and time dialogs. The TextView variants read the current value from the
 * view, open the dialog there, write the choice back in the view's format and then notify an
 * optional listener. The other variants take a start time and only call the listener.
 * Constellation numbers map to string resources through a fixed table.
 */
package com.yd.android.ydz.error;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Date and time pickers that write the choice into a text view ("yyyy-MM-dd", "HH:mm") or hand it
 * to a listener, and the names of the constellations.
 */
public final class DatePickerHelper {

    public interface DateSelectListener {
        /**
         * @param timeMillis the chosen day at 00:00 local time, in milliseconds
         */
        void onDateSelected(long timeMillis);
    }

    /**
     * Index 0 is "not set"; 1 to 12 run from Aries to Pisces.
     */
    private static final int[] CONSTELLATION_NAMES = {R.string.constellation, R.string.aries, R.string.taurus,
            R.string.gemini, R.string.cancer, R.string.leo, R.string.virgo, R.string.libra, R.string.scorpio,
            R.string.sagittarius, R.string.capricorn, R.string.aquarius, R.string.pisces};

    /**
     * Numbers outside 1 to 12, such as 0, 13 or -1, fall back to the "not set" name at index 0.
     */
    public static int getZodiacName(int constellation) {
        return constellation > 0 && constellation < CONSTELLATION_NAMES.length
                ? CONSTELLATION_NAMES[constellation] : CONSTELLATION_NAMES[0];
    }

    public static int getConstellationName(int constellation) {
        return getZodiacName(constellation);
    }

    /**
     * The day shown in the text ("yyyy-MM-dd"), or today when the text holds none.
     */
    private static long parseDay(CharSequence text) {
        try {
            // The shared formatter is locked while parsing because other threads may use the same
            // instance.
            synchronized (TimeUtils2.DATE_FORMAT) {
                return TimeUtils2.DATE_FORMAT.parse(text.toString()).getTime();
            }
        } catch (ParseException | NullPointerException e) {
            // A null text ends in the NullPointerException and text that isn't a date ends in the
            // ParseException; either way the picker starts at today.
            return System.currentTimeMillis();
        }
    }

    public static void showDatePicker(Context context, long initialMillis, final DateSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        // A start time of 0 or below opens the picker on today.
        calendar.setTimeInMillis(initialMillis > 0 ? initialMillis : System.currentTimeMillis());
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // Clearing first zeroes the time fields, so the result is the chosen day at
                // midnight local time; the month is zero-based both here and in the picker.
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                listener.onDateSelected(chosen.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showDatePicker(Context context, String day, DateSelectListener listener) {
        showDatePicker(context, parseDay(day), listener);
    }

    /**
     * Starts at the day the view shows, writes the chosen day into it, then tells the listener.
     */
    public static void showDatePicker(final TextView textView, final DateSelectListener listener) {
        showDatePicker(textView.getContext(), parseDay(textView.getText()), new DateSelectListener() {
            @Override
            public void onDateSelected(long timeMillis) {
                // The text is written before the listener runs, so a listener that reads the view
                // sees the new day.
                textView.setText(TimeUtils2.formatDay(timeMillis));
                if (listener != null) {
                    listener.onDateSelected(timeMillis);
                }
            }
        });
    }

    public static void showDatePicker(TextView textView) {
        showDatePicker(textView, null);
    }

    public static void show(TextView textView) {
        showDatePicker(textView, null);
    }

    public static void show(TextView textView, DateSelectListener listener) {
        showDatePicker(textView, listener);
    }

    public static void pickDate(TextView textView) {
        showDatePicker(textView, null);
    }

    /**
     * Starts at the time the view shows ("HH:mm") and writes the chosen time into it.
     */
    public static void pickTime(final TextView textView) {
        // 08:00 is used unless the text is two colon-separated numbers, so "9:30" starts at 9:30,
        // but "" or "abc" starts at 8:00.
        int hour = 8;
        int minute = 0;
        String[] parts = textView.getText().toString().split(":");
        if (parts.length == 2) {
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                // Resets both values, so a good hour with a bad minute, such as "9:xx", doesn't
                // leave 9 behind.
                hour = 8;
                minute = 0;
            }
        }
        new TimePickerDialog(textView.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Always two digits each, in 24-hour form to match the dialog opened with
                // is24HourView true; 7 and 5 become "07:05".
                textView.setText(String.format("%02d:%02d", hourOfDay, minuteOfHour));
            }
        }, hour, minute, true).show();
    }
}
