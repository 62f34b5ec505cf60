/*
 * Holds no state, so the single instance serves any camera. The inspect methods log the supported
 * sizes, adjustParameters sets the JPEG quality, and picture and preview sizes are picked by the
 * same rule in chooseSize.
 */
package com.yd.android.ydz.camera;

import android.hardware.Camera;

import com.yd.android.common.util.Logger;

import java.util.List;

/**
 * Chooses the camera's picture and preview sizes for a preview of a given shape. A camera size is
 * landscape (width over height) while the preview rate is the portrait view's height over its
 * width, so the two are compared as they are.
 */
public final class CameraParams {

    private static final String TAG = "CameraParams";
    /** How far a size's shape may be from the preview's and still count as the same. */
    private static final float RATE_TOLERANCE = 0.03f;
    private static final CameraParams INSTANCE = new CameraParams();

    private CameraParams() {
    }

    public static CameraParams getInstance() {
        return INSTANCE;
    }

    public void inspectPictureSizes(List<Camera.Size> sizes) {
        inspect("picture", sizes);
    }

    public void inspectPreviewSizes(List<Camera.Size> sizes) {
        inspect("preview", sizes);
    }

    public Camera.Size getPictureSize(List<Camera.Size> sizes, float rate, int minWidth) {
        return chooseSize(sizes, rate, minWidth);
    }

    public Camera.Size getPreviewSize(List<Camera.Size> sizes, float rate, int minWidth) {
        return chooseSize(sizes, rate, minWidth);
    }

    /** Photos are taken at the best JPEG quality. */
    public void adjustParameters(Camera.Parameters parameters) {
        parameters.setJpegQuality(100);
    }

    /**
     * The smallest size of the preview's shape that is at least minWidth wide; without one, the
     * size whose shape is nearest.
     */
    private static Camera.Size chooseSize(List<Camera.Size> sizes, float rate, int minWidth) {
        // For example, with sizes 640x480, 1920x1080 and 1280x720, rate 1.78 and minWidth 1000,
        // both wide sizes are within 0.03 of the rate, and 1280x720 wins as the narrower. With
        // minWidth 2000 none qualifies, and the second pass picks 1920x1080 as the first listed of
        // the two nearest shapes.
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && Math.abs(rateOf(size) - rate) <= RATE_TOLERANCE
                    && (best == null || size.width < best.width)) {
                best = size;
            }
        }
        if (best == null) {
            for (Camera.Size size : sizes) {
                // The strict comparison keeps the earliest of equally near sizes.
                if (best == null || Math.abs(rateOf(size) - rate) < Math.abs(rateOf(best) - rate)) {
                    best = size;
                }
            }
        }
        // Null only when the list is empty.
        return best;
    }

    private static float rateOf(Camera.Size size) {
        // Width over height, so 1280x720 gives about 1.78.
        return (float) size.width / size.height;
    }

    private static void inspect(String kind, List<Camera.Size> sizes) {
        StringBuilder text = new StringBuilder();
        for (Camera.Size size : sizes) {
            text.append(size.width).append('x').append(size.height).append(' ');
        }
        Logger.debug(TAG, "lookPreview supported " + kind + " sizes: " + text);
    }
}
