/*
 * Forwards every click, together with the clicked view, to
 * RemindEntryV2Fragment.onRemindEntryClick. The fragment can then tell which view was clicked.
 */
package com.yd.android.ydz.fragment.message;

import android.view.View;

/**
 * 将点击事件转给 RemindEntryV2Fragment
 */
final class RemindEntryClickListener implements View.OnClickListener {

    private final RemindEntryV2Fragment fragment;

    private RemindEntryClickListener(RemindEntryV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onRemindEntryClick(v);
    }

    public static View.OnClickListener create(RemindEntryV2Fragment fragment) {
        return new RemindEntryClickListener(fragment);
    }
}
