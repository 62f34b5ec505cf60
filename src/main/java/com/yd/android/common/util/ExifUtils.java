/*
 * Turns a picture's EXIF orientation into clockwise degrees, which rotate then applies to a
 * bitmap.
 */
package com.yd.android.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * The orientation a camera wrote into a picture, and turning the picture upright.
 */
public class ExifUtils {

    /**
     * Degrees the picture must turn clockwise to stand upright; 0 when the file says nothing.
     */
    public static int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations land here as well and read as upright.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable or missing file gives 0 too, never an exception.
            return 0;
        }
    }

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        // Multiples of 360, such as -360, and null return the same object; otherwise a new bitmap
        // comes back, e.g. 90 turns 400x300 into 300x400, and the input is not recycled.
        if (degree % 360 == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
