/*
 * Routes a click on an item of the hotel list's left popup to the fragment as a grade choice,
 * together with the TextView captured when the listener was built.
 */
package com.yd.android.ydz.fragment.journey;

import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;

final class HotelListLeftButtonCallback implements PopupItem.OnItemClickListener {

    private final HotelListFragment fragment;
    private final TextView view;

    private HotelListLeftButtonCallback(HotelListFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static PopupItem.OnItemClickListener create(HotelListFragment fragment, TextView view) {
        return new HotelListLeftButtonCallback(fragment, view);
    }

    private static PopupItem.OnItemClickListener createInternal(HotelListFragment fragment, TextView view) {
        return new HotelListLeftButtonCallback(fragment, view);
    }

    @Override
    public void onItemClick(PopupItem item, int index) {
        // Item and index pass through unchanged, so the fragment gets both the chosen entry and
        // the view it belongs to.
        fragment.onGradeSelected(view, item, index);
    }
}
