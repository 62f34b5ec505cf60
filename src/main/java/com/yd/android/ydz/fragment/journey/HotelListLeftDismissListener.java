/*
 * Tells the hotel list fragment when the left (grade) popup dialog closes, passing the TextView
 * captured when the listener was built.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.DialogInterface;
import android.widget.TextView;

final class HotelListLeftDismissListener implements DialogInterface.OnDismissListener {

    private final HotelListFragment fragment;
    private final TextView view;

    private HotelListLeftDismissListener(HotelListFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static DialogInterface.OnDismissListener create(HotelListFragment fragment, TextView view) {
        return new HotelListLeftDismissListener(fragment, view);
    }

    private static DialogInterface.OnDismissListener createInternal(HotelListFragment fragment, TextView view) {
        return new HotelListLeftDismissListener(fragment, view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismiss listener fires on every dismissal, whether or not an item was picked, so
        // onGradeDismissed sees both cases for this view.
        fragment.onGradeDismissed(view, dialog);
    }
}
