/*
 * A null view is ignored, and an existing background, even a transparent one, is never replaced.
 */
package com.yd.android.ydz.framework.image;

import android.view.View;

import com.yd.android.ydz.R;

/**
 * Gives a window's decor view the app's page background where it has none.
 */
public final class ViewDecorator {

    public static void decorate(View decorView) {
        if (decorView != null && decorView.getBackground() == null) {
            decorView.setBackgroundResource(R.color.normal_background);
        }
    }
}
