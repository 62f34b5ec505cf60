/*
 * Answers device questions from Build values and, through AppContext, the app's resource
 * configuration and package manager. Each version check compares SDK_INT with a release code, so
 * it holds on that release and every later one.
 */
package com.yd.android.common.util;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.yd.android.common.AppContext;

/**
 * What the device and its system version allow.
 */
public class DeviceUtils {

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoneycombOrLater() {
        return hasHoneycomb();
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Passes on AppContext.AppInfo's answer; nothing here inspects the build itself.
     */
    public static boolean isDebugMode() {
        return AppContext.AppInfo.isDebugMode();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Uses the application context's configuration, not that of any single view.
     */
    public static boolean isRtl() {
        return AppContext.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Since Ice Cream Sandwich a dialog's positive button stands on the right.
     */
    public static boolean isPositiveButtonOnRight() {
        return hasIceCreamSandwich();
    }

    /**
     * Masks screenLayout down to its size bits; LARGE and XLARGE pass, SMALL and NORMAL do not.
     */
    public static boolean isTablet() {
        return (AppContext.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A VR video needs a gyroscope.
     */
    public static boolean isVrSupported() {
        // Answers from the features the package manager reports, not by querying a sensor.
        return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    /**
     * Cameras of systems before Lollipop need a pause between preview and capture.
     */
    public static boolean needsDelay() {
        // True exactly on releases below Lollipop.
        return !isAtLeastLollipop();
    }
}
