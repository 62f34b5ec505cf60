/*
 * Receives a bitmap from the task scheduler and sets it on the held ImageView;
 * ImageCacheUtils.setRoundedBitmap pairs it with BitmapSupplier, and it does no tag check on the
 * view.
 */
package com.yd.android.ydz.framework.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yd.android.common.TaskScheduler;

final class ImageViewSetter implements TaskScheduler.ResultConsumer<Bitmap> {
    private final ImageView imageView;

    private ImageViewSetter(final ImageView imageView) {
        this.imageView = imageView;
    }

    public static TaskScheduler.ResultConsumer<Bitmap> create(final ImageView imageView) {
        return new ImageViewSetter(imageView);
    }

    @Override
    public void accept(Bitmap result) {
        imageView.setImageBitmap(result);
    }
}
