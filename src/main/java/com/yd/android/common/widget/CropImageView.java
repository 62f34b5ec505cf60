/*
 * The view draws through its own matrix, imageMatrix: resetCrop rebuilds the frame and resets the
 * matrix whenever the view size, drawable or crop size changes, gestures then change the matrix,
 * and keepCropCovered runs after every change to scale and shift the image back over the frame.
 * saveCroppedImage replays the same matrix onto a new bitmap.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片：中间是给定宽高比的裁剪框，图片可拖动和缩放，但总是盖满裁剪框；保存时把框内的部分
 * 按给定的宽高写成 JPEG。
 */
public class CropImageView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Output size in pixels; its ratio also shapes the frame, and 0 in either gives a square frame
     * saved at the frame's own size.
     */
    private int cropWidth;
    private int cropHeight;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus; keepCropCovered then undoes any zoom-out that
                // would uncover the frame.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepCropCovered();
                return true;
            }
        });
    }

    /**
     * @param width  the saved image's width in pixels (0: the crop frame's)
     * @param height the saved image's height in pixels (0: the crop frame's)
     */
    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        resetCrop();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetCrop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCrop();
    }

    /**
     * Centres the crop frame (as large as fits, with the given aspect) and scales the image to
     * cover it.
     */
    private void resetCrop() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0, and a drawable without intrinsic size reports 0 or less;
        // then there is nothing to fit.
        if (getWidth() == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float aspect = cropWidth > 0 && cropHeight > 0 ? cropWidth / (float) cropHeight : 1f;
        // A 1080x1920 view with crop size 600x400 has aspect 1.5, so the frame is min(1080, 2880)
        // = 1080 by 720, with its top at 600.
        float frameWidth = Math.min(getWidth(), getHeight() * aspect);
        float frameHeight = frameWidth / aspect;
        cropRect.set((getWidth() - frameWidth) / 2, (getHeight() - frameHeight) / 2,
                (getWidth() + frameWidth) / 2, (getHeight() + frameHeight) / 2);
        // Identity first, so keepCropCovered scales the picture from its intrinsic size up to just
        // covering the frame.
        imageMatrix.reset();
        keepCropCovered();
    }

    private void keepCropCovered() {
        Drawable drawable = getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(image);
        // The smallest scale that covers: an 800x600 image at identity under a 1080x720 frame
        // needs max(1.35, 1.2) = 1.35, giving 1080x810. At 1 or less it already covers, so the
        // image is never shrunk here.
        float scale = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (scale > 1) {
            imageMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            image.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(image);
        }
        // Once the image is at least frame-sized, only one side per axis can gap; in the example
        // the right and bottom edges move onto the frame's.
        float dx = image.left > cropRect.left ? cropRect.left - image.left
                : image.right < cropRect.right ? cropRect.right - image.right : 0;
        float dy = image.top > cropRect.top ? cropRect.top - image.top
                : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Pans only with one finger and no pinch under way, so a zoom does not also drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
                && event.getPointerCount() == 1) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCropCovered();
        }
        // If the first finger lifts while another stays, the other's position is kept so the next
        // move does not jump.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bands above and below span the full width, the side bands only the frame's height, so
        // nothing is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
    }

    /**
     * Writes what the crop frame shows to {@code path} as a JPEG.
     *
     * @return false when there is nothing to crop or the file cannot be written
     */
    public boolean saveCroppedImage(String path) {
        if (getDrawable() == null || cropRect.isEmpty()) {
            return false;
        }
        int width = cropWidth > 0 ? cropWidth : (int) cropRect.width();
        int height = cropHeight > 0 ? cropHeight : (int) cropRect.height();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Canvas steps apply to the drawing in reverse order: imageMatrix, then the shift of the
        // frame's corner to the origin, then the scale to output size, 600 / 1080 = 0.556 on both
        // axes in the example.
        canvas.scale(width / cropRect.width(), height / cropRect.height());
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(imageMatrix);
        getDrawable().draw(canvas);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
