/*
 * Drives an android.hardware.Camera through opening, preview, capture and release. Open, stop,
 * pause and resume requests are posted as messages to a Handler, so they run later and in order on
 * that Handler's thread. startPreview, toggleFlash, takePicture and stopCamera act at once on the
 * caller's thread. All these paths share the camera, parameters and previewing fields.
 * startPreview needs an opened camera, and takePicture does nothing unless a preview is running. A
 * captured JPEG is decoded, rotated by the listener's screen degree, saved under the image
 * directory and handed to that listener once.
 */
package com.yd.android.ydz.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.yd.android.common.util.BitmapSaver;
import com.yd.android.common.util.ExifUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.common.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 相机控制：打开、预览、拍照
 */
public class CameraController {

    private static final String TAG = "CameraInterface";

    /**
     * Message codes read by handler; each one selects a single do/stop method to run.
     */
    private static final int MSG_OPEN = 1;
    private static final int MSG_STOP_CAMERA = 2;
    private static final int MSG_START_PREVIEW = 3;
    private static final int MSG_STOP_PREVIEW = 4;

    private Camera camera;
    private Camera.Parameters parameters;
    private boolean previewing;
    /**
     * -1 while no preview runs; otherwise holds the previewRate last passed to startPreview.
     */
    private float aspectRatio = -1f;

    /**
     * Set by takePicture and cleared once the JPEG callback delivers a bitmap, so each listener
     * gets at most one result; getPictureRotation also reads it.
     */
    private PhotoListener photoListener;

    public void openCamera(OpenCallback openCallback) {
        this.openCameraDelayed(openCallback, false);
    }

    /**
     * The camera id is front only when the stored facing preference equals "front", otherwise
     * back. The 300 ms delay applies only when delayed is true and DeviceUtils.needsDelay() also
     * agrees; in every case the open happens later on the handler's thread, not inside this call.
     */
    public void openCameraDelayed(OpenCallback openCallback, boolean delayed) {
        Message message =
                handler.obtainMessage(MSG_OPEN, openCallback);
        final int cameraId = "front".equals(UserSession.getCameraFacing()) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        message.arg1 = cameraId;
        if (delayed && DeviceUtils.needsDelay()) {
            handler.sendMessageDelayed(message, 300);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Returns early if a camera is already held, so duplicate open messages are harmless. The
     * callback fires only on success; a failed open is just logged and leaves camera null.
     */
    private void doOpenCamera(OpenCallback openCallback, int cameraId) {
        Logger.debug(TAG, "lookPreview Camera open....");
        if (camera != null) {
            Logger.debug(TAG, "lookPreview Camera opened, return.");
            return;
        }
        try {
            camera = Camera.open(cameraId);
            openCallback.cameraHasOpened();
            Logger.debug(TAG, "lookPreview Camera open over....");
        } catch (Exception e) {
            Logger.debug(TAG, "lookPreview Camera open failed: " + e.toString());
        }
    }

    /**
     * Works as a toggle: if a preview is running it only stops it and does not restart, so two
     * calls in a row leave no preview. With no preview and an open camera it chooses picture and
     * preview sizes for previewRate, passing 640 dp and 400 dp converted to pixels, then applies
     * the parameters and starts the preview. With camera null it does nothing.
     */
    public void startPreview(SurfaceHolder holder, float previewRate) {
        Logger.debug(TAG, "lookPreview doStartPreview... ing=%b", previewing);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
            aspectRatio = -1f;
        } else if (camera != null) {
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);// 设置拍照后存储的图片格式
            List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
            CameraParams.getInstance().inspectPictureSizes(pictureSizeList);
            List<Camera.Size> previewList = parameters.getSupportedPreviewSizes();
            CameraParams.getInstance().inspectPreviewSizes(previewList);
            Camera.Size picSize = CameraParams.getInstance().getPictureSize(pictureSizeList, previewRate, DisplayUtils.dipToPx(640));
            parameters.setPictureSize(picSize.width, picSize.height);
            Camera.Size preSize = CameraParams.getInstance().getPreviewSize(previewList, previewRate, DisplayUtils.dipToPx(400));
            parameters.setPreviewSize(preSize.width, preSize.height);
            // Rotates the preview output by 90 degrees clockwise.
            camera.setDisplayOrientation(90);
            CameraParams.getInstance().adjustParameters(parameters);
            // Continuous-video focus is set only when listed as supported, because setParameters
            // rejects values the device does not support.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();//开启预览
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, "lookPreview mCamera.startPreview() error:\n" + e.getMessage());
            }
            previewing = true;
            aspectRatio = previewRate;
            // Read back after setParameters, so the logs show the sizes the driver actually kept.
            parameters = camera.getParameters();
            Logger.debug(TAG, "lookPreview 最终设置:PreviewSize--With = " + parameters.getPreviewSize().width
                    + " Height = " + parameters.getPreviewSize().height);
            Logger.debug(TAG, "lookPreview 最终设置:PictureSize--With = " + parameters.getPictureSize().width
                    + " Height = " + parameters.getPictureSize().height);
        }
    }

    public final void resumePreview() {
        handler.sendEmptyMessage(MSG_START_PREVIEW);
    }

    /**
     * Restarts the preview with the parameters and display that startPreview already set.
     */
    private final void doResumePreview() {
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    public final void pausePreview() {
        handler.sendEmptyMessage(MSG_STOP_PREVIEW);
    }

    private final void doPausePreview() {
        if (camera != null) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Only acts when a camera is open. It flips the stored facing, then queues a stop before an
     * open. requestStopCamera drops older pending opens, and the handler runs the stop first, so
     * doOpenCamera finds camera null and opens the other facing.
     */
    public final void switchCamera(OpenCallback openCallback) {
        if (camera != null) {
            final String facing = "front".equals(UserSession.getCameraFacing())
                    ? "back" : "front";
            UserSession.setCameraFacing(facing);
            requestStopCamera();
            openCamera(openCallback);
        }
    }

    /**
     * @return 当前的Flash Mode
     */
    public final String toggleFlash(boolean allowAuto) {

        String mode;
        // Cycles the flash: ON goes to OFF; OFF goes to AUTO when allowAuto is true, else to ON;
        // AUTO goes to ON. Any other mode, including null on devices without flash, is written
        // back unchanged. Returns the mode read back after setting it, or "unknown" when no camera
        // is open.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = parameters.getFlashMode();
            if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                if (allowAuto) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
            } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
            camera.setParameters(parameters);
            mode = parameters.getFlashMode();
        } else {
            mode = "unknown";
        }
        return mode;
    }

    /**
     * Removes any queued open, including a delayed one, before queuing the stop, so a pending open
     * cannot reopen the camera after it has been released.
     */
    public void requestStopCamera() {
        handler.removeMessages(MSG_OPEN);
        handler.sendEmptyMessage(MSG_STOP_CAMERA);
    }

    /**
     * Runs at once when called, unlike requestStopCamera. It clears the preview callback and stops
     * the preview before release, then nulls camera so a later open can go ahead.
     */
    public void stopCamera() {
        Logger.debug(TAG, "lookPreview  doStopCamera");
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            aspectRatio = -1f;
            camera.release();
            camera = null;
        }
    }

    /**
     * 拍照
     */
    public void takePicture(final PhotoListener photoListener) {
        // Does nothing unless a preview is running. The listener is kept in a field because the
        // JPEG arrives later through jpegCallback.
        Logger.debug(TAG, "lookPreview  doTakePicture");
        if (previewing && camera != null) {
            this.photoListener = photoListener;
            camera.takePicture(shutterCallback, null, jpegCallback);
        }
    }

    ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            Logger.debug(TAG, "lookPreview myShutterCallback:onShutter...");
        }
    };
    PictureCallback rawCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug(TAG, "lookPreview myRawCallback:onPictureTaken...");

        }
    };
    /**
     * The preview is stopped and previewing cleared only when data is non-null. If decoding fails,
     * nothing is saved and the listener is neither called nor cleared.
     */
    PictureCallback jpegCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.debug(TAG, "lookPreview myJpegCallback:onPictureTaken...");
            Bitmap b = null;
            if (null != data) {
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Uses the outer camera field, since the parameter named camera hides it.
                CameraController.this.camera.stopPreview();
                previewing = false;
            }
            if (b != null) {
                int rotation = getPictureRotation(camera);
                if (rotation != 0) {
                    b = ExifUtils.rotate(rotation, b);
                }
                // A leading dot plus the current time in milliseconds gives names such as
                // .preview_<millis>.jpg, one per millisecond.
                String path = AppDirectories.getImageDir()
                        + File.separator + ".preview_" + System.currentTimeMillis() + ".jpg";
                BitmapSaver.save(b, path);
                // Cleared after one delivery, so takePicture must supply a listener again for the
                // next shot.
                if (photoListener != null) {
                    photoListener.notifyGotBitmapFromCamera(b, path);
                    photoListener = null;
                }
            }
        }
    };

    /**
     * The camera argument is unused. The rotation is the listener's getScreenDegree, or 0 with no
     * listener, in which case the bitmap is saved unrotated.
     */
    private int getPictureRotation(Camera camera) {
        int rotation = 0;
        if (photoListener != null) {
            rotation = photoListener.getScreenDegree();
        }
        return rotation;
    }


    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this controller and runs all queued requests one at a time there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPEN:
                    // arg1 holds the camera id chosen when the request was queued, so a later
                    // change to the facing preference does not affect a pending open.
                    doOpenCamera((OpenCallback) msg.obj, msg.arg1);
                    break;
                case MSG_STOP_CAMERA:
                    stopCamera();
                    break;
                case MSG_START_PREVIEW:
                    doResumePreview();
                    break;
                case MSG_STOP_PREVIEW:
                    doPausePreview();
                    break;
            }
        }

    };

    /**
     * Called on the handler's thread, and only after Camera.open succeeds.
     */
    public interface OpenCallback {
        void cameraHasOpened();
    }

    /**
     * getScreenDegree supplies the rotation applied before saving; notifyGotBitmapFromCamera
     * receives the rotated bitmap and the path it was saved to.
     */
    public static interface PhotoListener {
        void notifyGotBitmapFromCamera(Bitmap bitmap, String photoFile);

        int getScreenDegree();
    }

}
