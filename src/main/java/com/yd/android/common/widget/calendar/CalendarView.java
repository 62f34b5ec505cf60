/*
 * A CalendarPickerView with only the two-argument constructor used by layout inflation; it adds no
 * behaviour of its own.
 */
package com.yd.android.common.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 月历：布局里使用的日期选择视图，行为见 {@link CalendarPickerView}。
 */
public class CalendarView extends CalendarPickerView {

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
