/*
 * Common parent that gives every list model a lookup key and a payload t, on top of
 * multitype.Item.
 */
package com.yd.android.ydz.multitype.model;

/**
 * Base of the list's models: key is how a presenter finds a row, t what the row stands for.
 */
public class ListItemVo<T> extends multitype.Item {

    public String key;

    public T t;
}
