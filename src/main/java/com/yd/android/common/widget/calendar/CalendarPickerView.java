/*
 * Builds, in code, a header row with back and next arrows and a month title, a weekday row, and
 * six rows of seven day cells. showMonth refills all 42 cells for shownMonth: it tags days of that
 * month with their Calendar, disables days isSelectable rejects, adds subtitles and marks the cell
 * equal to selected. A click on a tagged cell goes through select, which stores the day, redraws
 * and notifies. shownMonth and selected are the state every setter reads back through showMonth.
 * Days are truncated to midnight so they compare equal.
 */
package com.yd.android.common.widget.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月历选择：一次显示一个月，可翻到以后的月份；点可选的日子选中它。
 * <p>Which days can be chosen, and the line under each day (a price, say), come from the
 * {@link DateConfiguredListener}; without one every day from today on can be chosen.</p>
 */
public class CalendarPickerView extends LinearLayout {

    public interface DateConfiguredListener {
        boolean isDateSelectable(Date date);

        String dateSubtitle(Date date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * Background colour of the selected day cell.
     */
    private static final int SELECTED_COLOR = 0xffff8a00;
    /**
     * The headings are in Sunday-first order, matching showMonth's first column, which starts at
     * DAY_OF_WEEK 1.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView monthTitle;
    /**
     * Six weeks of seven days cover any month, even a 31-day month whose first day is the last
     * column.
     */
    private final TextView[] dayCells = new TextView[42];
    /**
     * shownMonth is always the first day of a month at midnight; firstMonth stays at the
     * construction month, the earliest the back arrow reaches.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    private final Calendar firstMonth = Calendar.getInstance();
    /**
     * Null means no day is selected.
     */
    private Calendar selected;
    private DateConfiguredListener configuredListener;
    private OnDateSelectedListener selectedListener;
    /**
     * A ColorStateList uses the first matching state set, so selected wins over disabled, and the
     * empty set matches everything else.
     */
    private ColorStateList dayTextColor = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_enabled}, {}},
            new int[]{Color.WHITE, Color.LTGRAY, Color.DKGRAY});

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        truncateToDay(shownMonth);
        // Both months are kept at day 1 at midnight, so the back arrow's after check compares
        // whole months.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        firstMonth.setTimeInMillis(shownMonth.getTimeInMillis());

        LinearLayout header = row();
        TextView previous = cell("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does nothing at firstMonth, and also when selectDate has scrolled
                // to a month earlier than firstMonth.
                if (shownMonth.after(firstMonth)) {
                    shownMonth.add(Calendar.MONTH, -1);
                    showMonth();
                }
            }
        });
        monthTitle = cell("");
        TextView next = cell(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward has no limit.
                shownMonth.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout week = row();
        for (String day : WEEK_DAYS) {
            week.addView(cell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cells outside the shown month carry no tag, so a click on them is ignored.
                Calendar day = (Calendar) v.getTag();
                if (day != null) {
                    select(day, true);
                }
            }
        };
        for (int r = 0; r < 6; r++) {
            LinearLayout row = row();
            for (int c = 0; c < 7; c++) {
                TextView day = cell("");
                day.setOnClickListener(dayClick);
                // Two lines keep every cell the same height whether or not it has a subtitle.
                day.setMinLines(2);
                StateListDrawable background = new StateListDrawable();
                // Only the selected state has a background; all other states draw none.
                background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(SELECTED_COLOR));
                day.setBackgroundDrawable(background);
                // Cells are stored row by row, in the same order in which showMonth walks the
                // days.
                dayCells[r * 7 + c] = day;
                row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        showMonth();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        // Rows are appended in the order they are created: header, weekdays, then the six day
        // rows.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        return view;
    }

    public void setDateConfiguredListener(DateConfiguredListener listener) {
        configuredListener = listener;
        // Selectability and subtitles come from the listener, so the month is drawn again.
        showMonth();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * @param colorRes a colour (state list) for the day numbers: selected, disabled and normal
     */
    public void setDayTextColor(int colorRes) {
        // The new colours reach the cells at the next showMonth, which runs straight away.
        dayTextColor = getResources().getColorStateList(colorRes);
        showMonth();
    }

    /**
     * Selects the day of {@code date} if it can be chosen, else leaves no day selected.
     *
     * @param scrollToDate show the month of that day
     * @param notify       tell the date-selected listener
     */
    public void selectDate(Date date, boolean scrollToDate, boolean notify) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Truncating to midnight lets equals match the day's cell Calendar in showMonth.
        truncateToDay(day);
        if (scrollToDate) {
            // Scrolling shows the first day of the date's month.
            shownMonth.setTimeInMillis(day.getTimeInMillis());
            shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (isSelectable(day)) {
            select(day, notify);
        } else {
            // An unselectable date clears the selection without calling any listener, even when
            // notify is true.
            selected = null;
            showMonth();
        }
    }

    /**
     * @return the selected day's start in milliseconds, or 0 when no day is selected
     */
    public long getSelectedDateByTimeMs() {
        // Zero stands for no selection.
        return selected == null ? 0 : selected.getTimeInMillis();
    }

    private void select(Calendar day, boolean notify) {
        Calendar previous = selected;
        selected = day;
        // The grid is redrawn before the listener runs, so listeners see the new selection on
        // screen.
        showMonth();
        if (notify && selectedListener != null) {
            // Choosing the same day again fires only onDateSelected, not onDateUnselected.
            if (previous != null && !previous.equals(day)) {
                selectedListener.onDateUnselected(previous.getTime());
            }
            selectedListener.onDateSelected(day.getTime());
        }
    }

    private boolean isSelectable(Calendar day) {
        if (configuredListener != null) {
            return configuredListener.isDateSelectable(day.getTime());
        }
        Calendar today = Calendar.getInstance();
        truncateToDay(today);
        // Without a listener, today and every later day can be chosen; today is truncated, so a
        // date at any time today counts.
        return !day.before(today);
    }

    private void showMonth() {
        monthTitle.setText(String.format(Locale.getDefault(), "%d年%d月",
                shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH) + 1));
        Calendar day = (Calendar) shownMonth.clone();
        // Steps back to the Sunday that opens the first row; a month that begins on a Wednesday
        // (DAY_OF_WEEK 4) steps back 3 days, and a month that begins on a Sunday does not move.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : dayCells) {
            // The 42 days span at most three months, so comparing the month field alone is enough.
            boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
            // The walking day keeps advancing, so the tag and the selection check need their own
            // copy.
            Calendar cellDay = (Calendar) day.clone();
            cell.setTag(inMonth ? cellDay : null);
            cell.setTextColor(dayTextColor);
            if (inMonth) {
                boolean selectable = isSelectable(cellDay);
                SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // A subtitle is asked for only on selectable days and only when a listener exists.
                String subtitle = configuredListener == null || !selectable ? null : configuredListener.dateSubtitle(cellDay.getTime());
                if (subtitle != null) {
                    // The span starts after the newline, so only the subtitle shrinks to 70%.
                    int start = text.length() + 1;
                    text.append('\n').append(subtitle);
                    text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                cell.setText(text);
                cell.setEnabled(selectable);
                cell.setSelected(cellDay.equals(selected));
            } else {
                // Cells outside the shown month are blank, disabled and never selected.
                cell.setText("");
                cell.setEnabled(false);
                cell.setSelected(false);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Only the clock fields are cleared; the date is left unchanged.
     */
    private static void truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
