/*
 * A thin wrapper over ListItemHolder: bind passes three resource ids to bindResources, and
 * setSelectedBackground sets the check icon and then marks the row checked.
 */
package com.yd.android.ydz.viewholder;

import android.view.View;

import com.yd.android.ydz.adapter.ListItemHolder;

/**
 * One pay method row (icon, name, description) shown as the chosen method.
 */
public class PayMethodViewHolder extends ListItemHolder {

    public PayMethodViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int iconId, int titleId, int descriptionId) {
        bindResources(iconId, titleId, descriptionId);
    }

    /**
     * Shows the row as selected with the given mark.
     */
    public void setSelectedBackground(int resId) {
        setCheckIcon(resId);
        setChecked(true);
    }
}
