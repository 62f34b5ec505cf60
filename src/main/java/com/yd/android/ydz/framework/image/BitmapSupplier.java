/*
 * Wraps a bitmap and a radius so the task scheduler can run the blur later: produce() returns
 * ImageCacheUtils.blurBitmap(bitmap, radius), which is null if the blur ran out of memory.
 */
package com.yd.android.ydz.framework.image;

import android.graphics.Bitmap;

import com.yd.android.common.TaskScheduler;

final class BitmapSupplier implements TaskScheduler.ResultProducer {
    private final Bitmap bitmap;
    private final int radius;

    private BitmapSupplier(final Bitmap bitmap, final int radius) {
        this.bitmap = bitmap;
        this.radius = radius;
    }

    public static TaskScheduler.ResultProducer create(final Bitmap bitmap, final int radius) {
        return new BitmapSupplier(bitmap, radius);
    }

    @Override
    public Object produce() {
        return ImageCacheUtils.blurBitmap(bitmap, radius);
    }
}
