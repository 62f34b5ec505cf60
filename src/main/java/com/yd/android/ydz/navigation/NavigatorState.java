/*
 * A single public static flag shared across the process, false until set.
 */
package com.yd.android.ydz.navigation;

public final class NavigatorState {
    public static boolean enabled;
}
