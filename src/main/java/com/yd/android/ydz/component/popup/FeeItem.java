/*
 * Popup list item that adds an amount text to the id, icon, title and subtitle kept by PopupItem;
 * FeeAdapter shows it in tv_amount.
 */
package com.yd.android.ydz.component.popup;

import com.yd.android.common.loading.PopupItem;

public class FeeItem extends PopupItem {
    private CharSequence amount;

    public FeeItem(int id, int iconId, CharSequence title, CharSequence subtitle, CharSequence amount) {
        super(id, iconId, title, subtitle);
        this.amount = amount;
    }

    public CharSequence getAmount() {
        return amount;
    }
}
