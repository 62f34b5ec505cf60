/*
 * Each call builds a new filled oval GradientDrawable in the given colour, with no stroke and no
 * size of its own.
 */
package com.yd.android.ydz.error;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The dot beside the live stream's signal quality text, in the quality's colour.
 */
public final class NetQualityDrawables {

    public static Drawable create(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
