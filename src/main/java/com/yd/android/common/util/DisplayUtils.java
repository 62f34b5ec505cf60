/*
 * Caches the app's Resources, DisplayMetrics and Configuration in static fields, so that screen
 * size, density, dip/pixel conversion, density-bucket suffixes, orientation and status bar height
 * can be read without a Context. init must run before any other call, because every getter reads
 * these cached fields and they start out null. updateConfiguration refreshes only the metrics and
 * configuration after a configuration change; resources and the status bar height keep the values
 * set by init. getDensityBucket feeds getDensitySuffix, which maps the bucket to one of the suffix
 * constants.
 */
package com.yd.android.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DisplayUtils {

    public static final String LDPI_SUFFIX = "_ldpi";
    public static final String MDPI_SUFFIX = "_mdpi";
    public static final String HDPI_SUFFIX = "_hdpi";
    public static final String XHDPI_SUFFIX = "_xhdpi";
    public static final String XXHDPI_SUFFIX = "_xxhdpi";

    private static DisplayMetrics displayMetrics = null;

    private static Configuration configuration = null;

    /**
     * Added before truncating to int so the result rounds to the nearest whole number; its sign
     * follows the input, so negative values round away from zero as well.
     */
    private static final float ROUND_OFFSET = 0.5f;

    private static Resources resources;

    private static Typeface typeface;

    private static float statusBarHeight;

    public static void init(Context context) {
        resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        configuration = resources.getConfiguration();

        // Runs after displayMetrics is set, because its fallback height is computed with dipToPx.
        initStatusBarHeight(context);
    }

    public static void updateConfiguration(Context context, Configuration config) {
        displayMetrics = context.getResources().getDisplayMetrics();
        configuration = config;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static float getDensity() {
        return displayMetrics.density;
    }

    public static int getDensityDpi() {
        return displayMetrics.densityDpi;
    }

    public static int dipToPx(int dip) {
        // For example, 10 dip at density 1.5 gives 15.0 + 0.5, which truncates to 15, and -3 dip
        // gives -4.5 - 0.5 = -5. Zero gets -0.5, which truncates to 0.
        return (int) (dip * displayMetrics.density + (dip > 0 ? ROUND_OFFSET : -ROUND_OFFSET));
    }

    public static int getDimenPixelSize(int dimenRid) {
        return resources.getDimensionPixelSize(dimenRid);
    }

    public static int pxToDip(int px) {
        // This is the inverse of dipToPx with the same rounding: 15 px at density 1.5 gives 10.0 +
        // 0.5, which truncates to 10.
        return (int) (px / displayMetrics.density + (px > 0 ? ROUND_OFFSET : -ROUND_OFFSET));
    }

    private static final int DENSITY_LIMIT = 400; // don't assume a value greater than this.

    /**
     * Rounds densityDpi up to the next of 120, 160, 240 and 320 for values up to 400, so 200 gives
     * 240 and 360 gives 320. Anything above 400 returns 480.
     */
    public static int getDensityBucket() {
        int densityDpi = DisplayUtils.getDensityDpi();

        if (densityDpi <= DENSITY_LIMIT) {
            // we can handle ldpi, mdpi, hdpi and xhdpi
            // lowest res comes first so we can just even check if it is less
            // than or equal instead of doing a range check
            return densityDpi > 120
                    ? (densityDpi <= 160 ? 160
                    : (densityDpi <= 240 ? 240
                    : (densityDpi <= 320 ? 320
                    : 320)))
                    : 120;
        } else {
            // default to the largest assets we have
            return 480;
        }
    }

    public static String getDensitySuffix() {
        String suffix;
        // getDensityBucket returns only the five values handled here, so the empty default is
        // reached only if that method changes.
        switch (DisplayUtils.getDensityBucket()) {
            case 120:
                suffix = DisplayUtils.LDPI_SUFFIX;
                break;
            case 160:
                suffix = DisplayUtils.MDPI_SUFFIX;
                break;
            case 240:
                suffix = DisplayUtils.HDPI_SUFFIX;
                break;
            case 320:
                suffix = DisplayUtils.XHDPI_SUFFIX;
                break;
            case 480:
                suffix = DisplayUtils.XXHDPI_SUFFIX;
                break;
            default:
                suffix = "";
        }
        return suffix;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    /**
     * When the orientation is undefined, the check falls back to comparing the cached screen
     * height and width, so a square screen counts as not portrait.
     */
    public static boolean isPortrait() {
        return (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                || (configuration.orientation == Configuration.ORIENTATION_UNDEFINED &&
                (DisplayUtils.getScreenHeight() > DisplayUtils.getScreenWidth()));
    }

    public static float getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Starts with 25 dip converted to pixels and replaces it with the platform's internal
     * status_bar_height dimension, read by reflection. Any exception leaves the 25 dip value in
     * place.
     */
    private static void initStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        statusBarHeight = dipToPx(25);
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id, which is turned into text and parsed back to
            // an int before the pixel-size lookup.
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(int dip) {
        return dipToPx(dip);
    }

    public static int dp2px(int dip) {
        return dipToPx(dip);
    }

    public static int getDimensionPixelSize(int dimenRid) {
        return getDimenPixelSize(dimenRid);
    }

    public static int dip2px(int dip) {
        return dipToPx(dip);
    }
}
