package com.yd.android.common.util;

import java.text.ParseException;
import java.util.GregorianCalendar;

/**
 * A day given as text in the form TimeUtils2.formatDate writes ("2016-05-01"), at its start.
 */
public class DateTime extends GregorianCalendar {

    public DateTime(String date) {
        try {
            setTime(TimeUtils2.DATE_FORMAT.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + date, e);
        }
    }
}
