/*
 * Setting item that also carries an on/off state. SettingList draws a check icon for it and flips
 * the state on each click before calling its click listener.
 */
package com.yd.android.common.base.setting;

import android.graphics.drawable.Drawable;
import android.widget.Checkable;

/**
 * 可复选的设置项
 */
public class CheckableItem extends SettingItem implements Checkable {
    /**
     * 是否被选中
     */
    private boolean checked;

    public CheckableItem(int id, int icon, int title, int subtitle, int icon2, boolean checked) {
        super(id, icon, title, subtitle, icon2);
        this.checked = checked;
    }

    public CheckableItem(int id, int icon, CharSequence title, CharSequence subtitle, Drawable icon2, boolean checked) {
        super(id, icon, title, subtitle, icon2);
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        // Only flips the stored state; the row's icon changes when SettingList redraws the item.
        checked = !checked;
    }
}
