/*
 * Data for one setting row, built on PopupItem. It adds an enabled flag and an optional trailing
 * icon, which can be given as a resource id or as a Drawable. Every constructor passes id, icon
 * and title to PopupItem and then sets the subtitle.
 */
package com.yd.android.common.base.setting;

import android.graphics.drawable.Drawable;

import com.yd.android.common.loading.PopupItem;

/**
 * 设置项的各参数定义
 */
public class SettingItem extends PopupItem {
    /**
     * 项是否可点击，true为可以，false为不可点击
     */
    private boolean enabled = true;
    /**
     * 显示在项末端的图标
     */
    private Drawable icon2;

    public SettingItem(int id, int icon, int title, int subtitle, int icon2) {
        super(id, icon, title);
        setSubtitle(subtitle);
        // Resource id 0 means no trailing icon, so icon2 stays null and SettingList shows the
        // item's tag text instead, unless the item is checkable.
        if (icon2 != 0)
            this.icon2 = getResources2().getDrawable(icon2);
    }

    public SettingItem(int id, int icon, int title, CharSequence content, int icon2) {
        super(id, icon, title);
        setSubtitle(content);
        if (icon2 != 0)
            this.icon2 = getResources2().getDrawable(icon2);
    }

    public SettingItem(int id, int icon, CharSequence title, CharSequence subtitle, Drawable icon2) {
        super(id, icon, title);
        this.icon2 = icon2;
        setSubtitle(subtitle);
    }

    public SettingItem(int id, Drawable icon, int title, int subtitle, int icon2) {
        super(id, icon, title);
        setSubtitle(subtitle);
        if (icon2 != 0)
            this.icon2 = getResources2().getDrawable(icon2);
    }

    public SettingItem(int id, Drawable icon, CharSequence title, CharSequence content, Drawable icon2) {
        super(id, icon, title);
        this.icon2 = icon2;
        setSubtitle(content);
    }

    public Drawable getIcon2() {
        return icon2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns this so calls can be chained. SettingList applies the flag to the row view the next
     * time it binds or updates that row.
     */
    public SettingItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
