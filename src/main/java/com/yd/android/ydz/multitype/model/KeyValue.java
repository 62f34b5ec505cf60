/*
 * Model of a key/value row. The constructor fills the inherited key and value, leaving columns and
 * rows at 0 (the default gray) and both sizes at 14 sp.
 */
package com.yd.android.ydz.multitype.model;

/**
 * A row with key on the left (colour columns, textSize sp) and value on the right (colour rows,
 * lineHeight sp); a colour of 0 is the default gray.
 */
public class KeyValue extends ListItemVo {

    public String value;
    public int columns;
    public int rows;
    public int textSize = 14;
    public int lineHeight = 14;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
