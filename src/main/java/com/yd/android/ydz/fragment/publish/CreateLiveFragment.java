/*
 * Hosts the camera preview behind the live-creation page and serves as that page's host. The
 * camera is opened through CameraController, and the preview is started in cameraHasOpened once
 * the open succeeds. The camera is stopped on pause, when the tab is hidden and when the view is
 * destroyed. The fragment runs either as a tab inside PublishEntryFragment or on its own in an
 * activity, and getParentFragment decides where finishing, recording and picker results are
 * routed.
 */
package com.yd.android.ydz.fragment.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.R;
import com.yd.android.ydz.camera.CameraController;
import com.yd.android.ydz.camera.CameraSurfaceView;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.ulive.LivePreviewPage;
import com.yd.android.ydz.ulive.PlayLiveViewManager;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;

import java.util.List;

public class CreateLiveFragment extends BaseFragment implements CameraController.OpenCallback, PlayLiveViewManager.LivePageHost {
    private static final String TAG = "CreateLiveFragment";

    /**
     * Request code for the cover picker; onActivityResult acts only on this code, so other results
     * forwarded by the parent are ignored.
     */
    private static final int REQUEST_PHOTO = 31117;

    private CameraSurfaceView mCsvPreview;

    /**
     * Local flash flag returned by switchFlash; it starts false and is flipped on each call
     * without reading the controller's state.
     */
    private boolean mFlashMode = false;

    private CameraController mCameraInterface;

    private LivePreviewPage mPlayLiveViewManager;

    private View mMainView;

    /**
     * Requested cover size handed to the pick dialog, 1280 by 640, a 2:1 frame.
     */
    private int mPicWidth = 1280;
    private int mPicHeight = 640;

    private PickImageHelper mPickImageHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_create_live, container, false);
        mCsvPreview = (CameraSurfaceView) mMainView.findViewById(R.id.csv_preview);
        // The preview page is given this fragment as its host, so its callbacks (cover request,
        // recording, flash, finish) land in the methods below.
        mPlayLiveViewManager = new LivePreviewPage(this, null);
        mCameraInterface = new CameraController();
        return mMainView;
    }

    /**
     * First camera open happens only after loading finishes; the later opens in onResume and
     * onNewResume are gated on isLoadFinished for the same reason.
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        Logger.info(TAG, "lookPreview onLoadFinished");
        mCameraInterface.openCamera(this);
    }

    /**
     * Called by PublishEntryFragment.showFragment when this tab becomes the selected one, so it
     * reopens without checking the tab selection.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        Logger.error(TAG, "lookPreview onNewResume isLoadFinish=%b", isLoadFinished());
        if (isLoadFinished()) {
            mCsvPreview.setVisibility(View.VISIBLE);
            mCameraInterface.openCamera(this);
        }
    }

    /**
     * Called when another tab is shown; the camera is released and the surface hidden until the
     * next onNewResume.
     */
    @Override
    public void onNewPause() {
        super.onNewPause();
        Logger.info(TAG, "lookPreview onNewPause");
        mCameraInterface.requestStopCamera();
        mCsvPreview.setVisibility(View.INVISIBLE);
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
        Logger.error(TAG, "lookPreview onResume isLoadFinish=%b", isLoadFinished());
        // When nested, the camera is reopened only if the parent reports the live tab as selected,
        // so a hidden tab does not take the camera.
        if (isLoadFinished()) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof PublishEntryFragment) {
                if (((PublishEntryFragment) fragment).isThisSelected(this)) {
                    Logger.info(TAG, "lookPreview onResume");
                    mCsvPreview.setVisibility(View.VISIBLE);
                    mCameraInterface.openCamera(this);
                }
            } else {
                // Not nested in a PublishEntryFragment (for example hosted directly by an
                // activity): the camera is always reopened, through the delayed variant.
                mCsvPreview.setVisibility(View.VISIBLE);
                mCameraInterface.openCameraDelayed(this, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The camera is stopped before super so the preview surface still exists while it is
        // released.
        mCameraInterface.requestStopCamera();
        super.onDestroyView();
    }

    @Override
    public boolean isExternCreateLive() {
        return true;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public FrameLayout getContainerLayout() {
        return (FrameLayout) mMainView.findViewById(R.id.layout_container);
    }

    @Override
    public boolean isPlayerOwner() {
        return true;
    }

    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void requestCoverImage() {
        // The dialog is started from the parent when there is one, so the result reaches
        // PublishEntryFragment, which forwards it back here; standalone, this fragment receives it
        // directly.
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            fragment = this;
        }
        getPickImageHelper().showPickDialog(fragment, REQUEST_PHOTO, getString(R.string.change_profile_cover_image),
                mPicWidth, mPicHeight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's click listener stops the camera.
                mCameraInterface.requestStopCamera();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled; a null intent yields a null Uri, which is still passed to
        // getImagePath and its result set as the cover.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO: {
                    Uri uri = intent == null ? null : intent.getData();
                    String photoPath = getPickImageHelper().getImagePath(uri);
                    mPlayLiveViewManager.setCover(photoPath);
                    break;
                }
            }
        }
    }

    @Override
    public void startRecording(LiveIntroItem liveIntroItem) {
        // Assumes any parent is a PublishEntryFragment; the cast runs before the null check.
        PublishEntryFragment fragment = (PublishEntryFragment) getParentFragment();
        //如果是Activity的话，parent是null
        if (fragment != null) {
            fragment.startRecording(liveIntroItem);
        } else {
            // Standalone case: this page is closed first, then the live page is opened for the
            // item.
            finish();
            EntryNavigator.openLiveFromItem(liveIntroItem);
        }
    }

    @Override
    public void stopRecording() {

    }

    @Override
    public void takeSnapshot() {

    }

    @Override
    public void notifyReceiveMsg(MsgVM msgVM) {

    }

    @Override
    public void setGiftInfoList(List<GiftInfo> giftInfoList) {

    }

    @Override
    public List<GiftInfo> getGiftInfoList() {
        return null;
    }

    @Override
    public boolean switchFlash() {
        // The controller's return value is ignored; the result comes from the local flag, so the
        // first call returns true and the second false.
        mCameraInterface.toggleFlash(false);
        mFlashMode = !mFlashMode;
        return mFlashMode;
    }

    @Override
    public void switchCamera() {
        mCameraInterface.switchCamera(this);
    }

    @Override
    public void finishPage() {
        // When nested, the whole publish entry is closed rather than just this tab.
        PublishEntryFragment fragment = (PublishEntryFragment) getParentFragment();
        if (fragment != null) {
            fragment.finish();
        } else {
            finish();
        }
    }

    @Override
    public void notifyLmInvite(long lianmaiId) {

    }

    @Override
    public void lianMaiBegin(long lianmaiId) {

    }

    @Override
    public void lianMaiEnd(long lianmaiId) {

    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void notifyCloseLm(long lianmaiId) {

    }

    @Override
    public void mockCallStateRing() {

    }

    @Override
    public void cameraHasOpened() {
        // Aspect ratio is height divided by width of the preview view, e.g. 1920 by 1080 gives
        // about 1.78; before layout the view reports 0, so the screen size is used instead.
        final SurfaceHolder surfaceHolder = mCsvPreview.getSurfaceHolder();
        int height = mCsvPreview.getHeight();
        int width = mCsvPreview.getWidth();
        float rate;
        if (height > 0 && width > 0) {
            rate = (float) height / width;
        } else {
            rate = (float) DisplayUtils.getScreenHeight() / DisplayUtils.getScreenWidth();
        }
        mCameraInterface.startPreview(surfaceHolder, rate);
    }
}
