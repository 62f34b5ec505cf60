/*
 * Photo-capture tab that opens the camera through CameraController, starts the preview once the
 * camera is open and captures a still on demand. A finished capture comes back through
 * notifyGotBitmapFromCamera, which stores the path and switches the action button to retake. The
 * use button hands the path to the parent's notifySelectedPics. An OrientationDetector keeps the
 * last reported orientation, which getScreenDegree maps to a rotation for the capture. Camera open
 * and close follow the same lifecycle and tab-selection rules as the live tab.
 */
package com.yd.android.ydz.fragment.publish;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.universalvideoview.OrientationDetector;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.camera.CameraController;
import com.yd.android.ydz.camera.CameraSurfaceView;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseFragment;

import java.util.ArrayList;

public class TakePhotoFragment extends BaseFragment implements View.OnClickListener, OrientationDetector.OrientationChangeListener
        , CameraController.OpenCallback, CameraController.PhotoListener {
    private static final String TAG = "TakePhotoFragment";
    private OrientationDetector mOrientationDetector;
    /**
     * Last orientation value from the detector; getScreenDegree handles 1, 8 and 9 and returns 0
     * for anything else.
     */
    private int mScreenOrientation = 1;

    private ImageView mIvClose, mIvPhoto;
    private TextView mTvUse, mTvAction;
    private ImageView mIvFlashMode, mIvToggleCamera;
    private CameraController mCameraInterface;
    private CameraSurfaceView mCsvPreview;

    /**
     * Null or empty means no photo has been taken; otherwise a captured photo is on screen and the
     * action button retakes.
     */
    private String mPicPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_take_photo, container, false);
        initView(mainView);
        mIvPhoto.setVisibility(View.INVISIBLE);
        mTvAction.setText("拍照");
        // Created per view; the camera itself is opened only from onLoadFinished, onResume or
        // onNewResume.
        mCameraInterface = new CameraController();
        enableOrientationDetect();
        return mainView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // When nested, closing finishes the whole publish entry; otherwise only this fragment.
            BaseFragment fragment = (BaseFragment) getParentFragment();
            if (fragment != null) {
                fragment.finish();
            } else {
                finish();
            }
        } else if (id == R.id.tv_use) {
            // Use without a photo only shows a toast; with one, the single path is sent to the
            // parent, which must be a PublishEntryFragment.
            if (StringUtils.isEmpty(mPicPath)) {
                ToastUtils.showText(getContext(), "请拍一张照片");
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(mPicPath);
                PublishEntryFragment fragment = (PublishEntryFragment) getParentFragment();
                fragment.notifySelectedPics(list);
            }
        } else if (id == R.id.iv_flash_mode) {
            toggleFlashMode();
        } else if (id == R.id.iv_toggle_camera) {
            // A shown photo is cleared and the preview resumed before switching cameras.
            if (!StringUtils.isEmpty(mPicPath)) {
                preparePreview();
            }
            mCameraInterface.switchCamera(this);
        } else if (id == R.id.tv_action) {
            if (StringUtils.isEmpty(mPicPath)) {
                // The button stays disabled until notifyGotBitmapFromCamera re-enables it, so a
                // second capture cannot start meanwhile.
                mTvAction.setEnabled(false);
                mCameraInterface.takePicture(this);
            } else {
                preparePreview();
            }
        }
    }

    /**
     * Returns to capture state: clears the path, hides the still and resumes the live preview.
     */
    private void preparePreview() {
        mTvAction.setText("拍照");
        mPicPath = null;
        mIvPhoto.setVisibility(View.INVISIBLE);
        mCameraInterface.resumePreview();
    }

    private void toggleFlashMode() {
        // The controller returns the new mode as a string; on, off and auto each set an icon, and
        // any other value leaves the icon as it was.
        String flashMode = mCameraInterface.toggleFlash(true);
        if ("on".equals(flashMode)) {
            mIvFlashMode.setImageResource(R.drawable.img_take_photo_flash_open);
        } else if ("off".equals(flashMode)) {
            mIvFlashMode.setImageResource(R.drawable.img_take_photo_flash_close);
        } else if ("auto".equals(flashMode)) {
            mIvFlashMode.setImageResource(R.drawable.img_take_photo_flash_auto);
        }
    }

    private void initView(View mainView) {
        mIvClose = (ImageView) mainView.findViewById(R.id.iv_close);
        mTvUse = (TextView) mainView.findViewById(R.id.tv_use);
        mIvFlashMode = (ImageView) mainView.findViewById(R.id.iv_flash_mode);
        mIvToggleCamera = (ImageView) mainView.findViewById(R.id.iv_toggle_camera);
        mTvAction = (TextView) mainView.findViewById(R.id.tv_action);
        mCsvPreview = (CameraSurfaceView) mainView.findViewById(R.id.csv_preview);
        mIvPhoto = (ImageView) mainView.findViewById(R.id.iv_photo);
        ViewUtils.setClickListenerAll(this, new View[]{mIvClose, mTvUse, mIvFlashMode, mIvToggleCamera, mTvAction});
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "lookPreview onPause");
        mCameraInterface.requestStopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment fragment = getParentFragment();
        // The camera is opened only when loading has finished and the parent says this tab is
        // selected.
        if (isLoadFinished() && fragment instanceof PublishEntryFragment &&
                ((PublishEntryFragment) fragment).isThisSelected(this)) {
            Logger.info(TAG, "lookPreview onResume");
            mCsvPreview.setVisibility(View.VISIBLE);
            mCameraInterface.openCamera(this);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The parent calls this on selection, so only the load check is needed.
        if (isLoadFinished()) {
            Logger.info(TAG, "lookPreview onNewResume");
            mCsvPreview.setVisibility(View.VISIBLE);
            mCameraInterface.openCamera(this);
        }
    }

    @Override
    public void onNewPause() {
        super.onNewPause();
        Logger.info(TAG, "lookPreview onNewPause");
        mCameraInterface.requestStopCamera();
        mCsvPreview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        Logger.info(TAG, "lookPreview onLoadFinished");
        mCameraInterface.openCamera(this);
    }

    @Override
    public void onDestroyView() {
        // The detector is disabled and nulled so that enableOrientationDetect creates a new one
        // for a re-created view.
        disableOrientationDetect();
        mCameraInterface.requestStopCamera();
        super.onDestroyView();
    }

    @Override
    public void cameraHasOpened() {
        final SurfaceHolder surfaceHolder = mCsvPreview.getSurfaceHolder();
        // Ratio is height over width of the preview, e.g. 1920 by 1080 gives 1.78; the screen size
        // is used when the view has no size yet.
        int height = mCsvPreview.getHeight();
        int width = mCsvPreview.getWidth();
        float rate;
        if (height > 0 && width > 0) {
            rate = (float) height / width;
            Logger.info(TAG, "lookPreview 摄像头被打开 view rate=%.2f", rate);
        } else {
            rate = (float) DisplayUtils.getScreenHeight() / DisplayUtils.getScreenWidth();
            Logger.info(TAG, "lookPreview 摄像头被打开 screen rate=%.2f", rate);
        }
        mCameraInterface.startPreview(surfaceHolder, rate);
    }

    @Override
    public int getScreenDegree() {
        // Example: orientation 1 gives 90 for the back camera and 270 for the front, 8 gives 180
        // for either, 9 gives 270 for back and 90 for front, and any other value keeps 0.
        int degree = 0;
        boolean isFront = "front".equals(UserSession.getCameraFacing());
        switch (mScreenOrientation) {
            case 1:
                degree = isFront ? 270 : 90;
                break;
            case 8:
                degree = 180;
                break;
            case 9:
                degree = isFront ? 90 : 270;
                break;
        }
        return degree;
    }

    @Override
    public void notifyGotBitmapFromCamera(Bitmap bitmap, String picPath) {
        // Stores the capture and re-enables the action button as retake, with the still shown over
        // the preview.
        mPicPath = picPath;
        mTvAction.setEnabled(true);
        mTvAction.setText("重拍");
        mIvPhoto.setImageBitmap(bitmap);
        mIvPhoto.setVisibility(View.VISIBLE);
    }

    private void enableOrientationDetect() {
        if (mOrientationDetector == null) {
            mOrientationDetector = new OrientationDetector(getContext());
            mOrientationDetector.setOrientationChangeListener(this);
            mOrientationDetector.enable();
        }
    }

    private void disableOrientationDetect() {
        if (mOrientationDetector != null) {
            mOrientationDetector.disable();
            mOrientationDetector = null;
        }
    }

    @Override
    public void onOrientationChanged(int orientation, OrientationDetector.Direction dir) {
        // Only stored; it is read at the next getScreenDegree call.
        this.mScreenOrientation = orientation;
        Logger.error(TAG, "lookPicTaken onOrientationChanged sOrientation=%d dir=%s", orientation, dir.toString());
    }
}
