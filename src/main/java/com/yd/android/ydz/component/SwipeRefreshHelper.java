/*
 * Applies a four-color refresh spinner scheme to a SwipeRefreshLayout, but only on tablets; on
 * other devices the layout keeps its existing colors.
 */
package com.yd.android.ydz.component;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import com.yd.android.common.util.DeviceUtils;
import com.yd.android.ydz.R;

/**
 * 对SwipeRefreshLayout做一些统一扩展，例如颜色定制等
 */
public class SwipeRefreshHelper {

    public static void applyColorScheme(@NonNull SwipeRefreshLayout swipeRefreshLayout) {
        if (DeviceUtils.isTablet()) {
            swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                    android.R.color.holo_green_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_blue_bright);
        }
    }
}
