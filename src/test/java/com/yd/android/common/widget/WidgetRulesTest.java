/*
 * Drives two widgets directly on the Robolectric application. One is a minus/plus number field
 * with a range and a change listener, and the other is a calendar picker whose selectable days
 * come from a listener. Each test checks the state after a fixed sequence of calls.
 */
package com.yd.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.yd.android.common.widget.calendar.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The rules of the widgets that screens lean on: clamped numbers and choosable days.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Test
    public void numberStaysInItsRangeAndReportsChanges() {
        NumberMinusPlusEditText number = new NumberMinusPlusEditText(RuntimeEnvironment.getApplication());
        List<Integer> changes = new ArrayList<>();
        // Every reported value is collected, so the final list shows which calls produced a
        // change.
        number.setOnValueChangedListener(changes::add);
        number.setMinValue(2);
        number.setMaxValue(4);
        // 9 is above the maximum and is expected to be clamped to 4.
        number.setValue(9);
        assertEquals(4, number.getValue());
        // Child 2 is clicked as the plus button: at the maximum the click changes nothing and
        // leaves that button disabled.
        number.getChildAt(2).performClick();
        assertEquals(4, number.getValue());
        assertFalse(number.getChildAt(2).isEnabled());
        // Child 0 is clicked as the minus button and steps 4 down to 3.
        number.getChildAt(0).performClick();
        assertEquals(3, number.getValue());
        // 2 comes from setMinValue raising the value, 4 from the clamped setValue, and 3 from
        // minus; setMaxValue and the plus click report nothing.
        assertEquals(List.of(2, 4, 3), changes);
    }

    @Test
    public void onlyChoosableDaysAreSelected() {
        CalendarPickerView calendar = new CalendarPickerView(RuntimeEnvironment.getApplication());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        calendar.setDateConfiguredListener(new CalendarPickerView.DateConfiguredListener() {
            @Override
            public boolean isDateSelectable(Date date) {
                // Only dates after the current instant pass, so today is expected to be rejected.
                return date.after(new Date());
            }

            @Override
            public String dateSubtitle(Date date) {
                // A constant subtitle; this test checks only selection.
                return "¥1";
            }
        });
        List<Date> selected = new ArrayList<>();
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                selected.add(date);
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        calendar.selectDate(new Date(), true, true);
        // 0 means no date is selected after the attempt on today.
        assertEquals(0, calendar.getSelectedDateByTimeMs());
        calendar.selectDate(tomorrow.getTime(), true, true);
        // Tomorrow is expected to be stored at midnight, so the time fields are zeroed before the
        // comparison.
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), calendar.getSelectedDateByTimeMs());
        // The listener hears only the accepted day, and hears it once.
        assertEquals(List.of(tomorrow.getTime()), selected);
    }
}
