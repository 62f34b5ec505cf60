/*
 * The constructor sets code and the key field inherited from ListItemVo.
 */
package com.yd.android.ydz.multitype.model;

/**
 * The pay method chooser; code is the chosen method.
 */
public class BadgeKind extends ListItemVo {

    public int code;

    public BadgeKind(int code, String key) {
        this.code = code;
        this.key = key;
    }
}
