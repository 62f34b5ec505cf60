/*
 * Forwards clicks on a header's action icon to its CollapsibleTitleHolder, which expands or
 * collapses the linked section and updates the icon.
 */
package com.yd.android.ydz.adapter;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

    private final CollapsibleTitleHolder holder;

    private HeaderClickListener(CollapsibleTitleHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(CollapsibleTitleHolder holder) {
        return new HeaderClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.toggle(v);
    }
}
