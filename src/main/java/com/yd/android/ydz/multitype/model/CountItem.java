/*
 * The no-argument form leaves the inherited height at its default value; the other form sets it.
 */
package com.yd.android.ydz.multitype.model;

/**
 * A blank gap between rows; the layout's height unless one is given.
 */
public class CountItem extends ListItemVo {

    public CountItem() {
    }

    public CountItem(int height) {
        this.height = height;
    }
}
