/*
 * Decodes files and resources in two passes, reading only the bounds first so sampleSize can pick
 * a power-of-two reduction, and saves bitmaps as JPEG at quality 90.
 */
package com.yd.android.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes pictures at the size they are shown and saves them as JPEG.
 */
public class BitmapSaver {
    private static final int JPEG_QUALITY = 90;

    /**
     * Decodes the file at the largest power-of-two reduction that still covers width x height.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        // Reset for the second pass; left true, the decode call would return null instead of
        // pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeResource(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A 4000x3000 image for 1000x700 doubles to 2, then 4 (1000x750), and stops before 8 because
     * 4000 / 8 = 500 < 1000. A target width or height of 0 or less keeps 1.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    public static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        // Makes missing parent directories so the stream can open; an existing file is
        // overwritten.
        FileUtils.ensureDirectory(FileUtils.getParentPath(path));
        // Returns compress's own success flag; an IOException while opening or closing gives
        // false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path);
    }
}
