/*
 * Holds the Mode enum with two values, Single and Multiple, which SwipeItemManager reads and sets
 * through getMode and setMode.
 */
package com.yd.android.common.widget.swipe.util;

/**
 * Swipe模式
 *
 */
public class SwipeModes {

    public enum Mode {
        Single, Multiple
    }

}
