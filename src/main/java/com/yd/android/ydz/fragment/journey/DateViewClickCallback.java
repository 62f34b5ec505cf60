package com.yd.android.ydz.fragment.journey;

import android.widget.TextView;

import com.yd.android.ydz.error.DatePickerHelper;

/**
 * Forwards a picked date to the fragment with the holder and TextView captured at creation, so the
 * fragment knows which date field the choice belongs to.
 */
final class DateViewClickCallback implements DatePickerHelper.DateSelectListener {

    private final EditGeekJourneyDateFragment fragment;
    private final EditGeekJourneyDateFragment.DateViewHolder listener;
    private final TextView view;

    private DateViewClickCallback(EditGeekJourneyDateFragment fragment, EditGeekJourneyDateFragment.DateViewHolder listener,
            TextView view) {
        this.fragment = fragment;
        this.listener = listener;
        this.view = view;
    }

    public static DatePickerHelper.DateSelectListener create(EditGeekJourneyDateFragment fragment,
            EditGeekJourneyDateFragment.DateViewHolder listener, TextView view) {
        return new DateViewClickCallback(fragment, listener, view);
    }

    private static DatePickerHelper.DateSelectListener createInternal(EditGeekJourneyDateFragment fragment,
            EditGeekJourneyDateFragment.DateViewHolder listener, TextView view) {
        return new DateViewClickCallback(fragment, listener, view);
    }

    /**
     * timestamp is passed through unchanged; any formatting is left to the fragment.
     */
    @Override
    public void onDateSelected(long timestamp) {
        fragment.onDateChosen(listener, view, timestamp);
    }
}
