/*
 * Forwards clicks on an arrow title view to its ArrowToggleHolder, which flips the linked
 * collapsible section and swaps the arrow icon.
 */
package com.yd.android.ydz.adapter;

import android.view.View;

final class ArrowClickListener implements View.OnClickListener {

    private final ArrowToggleHolder holder;

    private ArrowClickListener(ArrowToggleHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(ArrowToggleHolder holder) {
        return new ArrowClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.toggle(v);
    }
}
