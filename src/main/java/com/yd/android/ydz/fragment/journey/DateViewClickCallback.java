/*
 * Adapts a date picker selection into a call on EditGeekJourneyDateFragment, carrying the view
 * holder and text view captured when the listener was built, so the fragment knows which date
 * field the chosen timestamp belongs to.
 */
package com.yd.android.ydz.fragment.journey;

import android.widget.TextView;

import com.yd.android.ydz.error.DatePickerHelper;

final class DateViewClickCallback implements DatePickerHelper.DateSelectListener {

    private final EditGeekJourneyDateFragment fragment;
    private final EditGeekJourneyDateFragment.DateViewHolder viewHolder;
    private final TextView dateTextView;

    private DateViewClickCallback(EditGeekJourneyDateFragment fragment, EditGeekJourneyDateFragment.DateViewHolder viewHolder,
            TextView dateTextView) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
        this.dateTextView = dateTextView;
    }

    public static DatePickerHelper.DateSelectListener create(EditGeekJourneyDateFragment fragment,
            EditGeekJourneyDateFragment.DateViewHolder viewHolder, TextView dateTextView) {
        return new DateViewClickCallback(fragment, viewHolder, dateTextView);
    }

    private static DatePickerHelper.DateSelectListener createInternal(EditGeekJourneyDateFragment fragment,
            EditGeekJourneyDateFragment.DateViewHolder viewHolder, TextView dateTextView) {
        return new DateViewClickCallback(fragment, viewHolder, dateTextView);
    }

    @Override
    public void onDateSelected(long timestamp) {
        // The timestamp goes through unchanged; the holder and text view identify the row that
        // opened the picker, and the fragment decides how to store and show the date.
        fragment.onDateChosen(viewHolder, dateTextView, timestamp);
    }
}
