/*
 * Lets callers veto a ParallaxFrameLayout header coming back down; the layout asks on every
 * downward drag check.
 */
package com.yd.android.common.widget.parallax;

import android.view.View;

/**
 * Decides whether the header of a {@link ParallaxFrameLayout} may come back down: usually only
 * when the content below is scrolled to its top.
 */
public interface ParallaxScrollHandler {
    boolean canScrollDown(ParallaxFrameLayout layout, View content, View header);
}
