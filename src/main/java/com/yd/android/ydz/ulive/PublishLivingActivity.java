/*
 * Runs the host side of a live room, started with a LiveIntroItem extra and using the Zego SDK.
 * onPostCreate checks the extra and makes sure the SDK is configured, either from the intro's own
 * config or from freshly fetched room detail. startBusinessAfterZegoConfig then fills the shared
 * LiveRoomState, starts the local camera preview and logs into the channel.
 * doLiveBusinessAfterLoginChannel starts publishing and also plays a LianMai stream when one is
 * set. Camera facing is kept in UserSession, and cover images are picked through PickImageHelper,
 * with the result passed to the LivePreviewPage.
 */
package com.yd.android.ydz.ulive;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.live.LiveIntroListFragment;
import com.yd.android.ydz.fragment.live.PlaybackIntroListFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.ZegoConfig;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.io.File;

public class PublishLivingActivity extends BaseLiveActivity
		implements PlayLiveViewManager.LivePageHost {

	private static final String TAG = "PublishLivingActivity";
	/**
	 * Intent extra key for the Serializable LiveIntroItem, which constructPlayViewManager and
	 * onPostCreate both read.
	 */
	private static final String KEY_LIVE_INTRO = "key_live_intro";
	/**
	 * Bundle key that carries mCachedRequestCode across instance-state save and restore.
	 */
	private static final String KEY_REQUEST_CODE = "request_code";
	/**
	 * Request code passed to pickImage and matched again in onActivityResult.
	 */
	private static final int REQUEST_PHOTO = 31116;
	private PickImageHelper mPickImageHelper;
	private int mCachedRequestCode;
	private String mTmpImagePath;

	/**
	 * Size requested for the picked cover image: 1280 by 640, a 2:1 aspect.
	 */
	private int mPicWidth = 1280;
	private int mPicHeight = 640;

	public static void startActivity(LiveIntroItem liveInfo) {
		Intent startIntent = new Intent(AppContext.getContext(), PublishLivingActivity.class);
		// Required because the application context starts this activity, not an Activity.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null item is left out of the intent, and onPostCreate then shows an error and
		// finishes.
		if (liveInfo != null) {
			startIntent.putExtra(KEY_LIVE_INTRO, liveInfo);
		}
		AppContext.getContext().startActivity(startIntent);
	}

	@Override
	protected void doLiveBusinessAfterLoginChannel() {
		// Clearing the flag before replaying means the next channel login takes the normal publish
		// path.
		if (mHostHasBeenCalled) {
			mHostHasBeenCalled = false;
			replayAndRepublishAfterRingOff();
		} else {
			// 启动推流
			startPublish();

			LiveIntroItem liveIntroItem = mPlayLiveViewManager.getLiveItem();
			// A non-zero LianMai stream id is played in the next free remote view, alongside the
			// local publish.
			if(liveIntroItem.getLianMaiStreamId() != 0 ){
				startPlay(String.valueOf(liveIntroItem.getLianMaiStreamId()), getFreeZegoRemoteViewIndex());
			}
		}
		mLivesocket.handleCommand(9, null);
	}

	@Override
	protected void setPublishControlText() {
	}

	@Override
	protected void hidePlayBackground() {
	}

	@Override
	protected PlayLiveViewManager constructPlayViewManager() {
		// May be null here; onPostCreate handles a missing extra.
		LiveIntroItem liveIntroItem = (LiveIntroItem) getIntent().getSerializableExtra(KEY_LIVE_INTRO);
		return new LivePreviewPage(this, liveIntroItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The camera choice persists in UserSession, so a new session opens whichever camera
		// switchCamera last selected.
		mEnableFrontCam = "front".equals(UserSession.getCameraFacing());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mTmpImagePath = AppDirectories.getImageDir() + File.separator + ".live_cover.jpg";
		LiveIntroItem liveInfo = (LiveIntroItem) getIntent().getSerializableExtra(KEY_LIVE_INTRO);
		if (liveInfo == null) {
			ToastUtils.showText(this, "参数错误, 没有直播室信息");
			finish();
		} else {
			liveOpeningCanDoLive(liveInfo);
		}
	}

	/**
	 * Three routes lead to startBusinessAfterZegoConfig. If the SDK is already configured, it is
	 * called directly. If the intro carries a config with a key, that config initializes the SDK
	 * first. Otherwise the room detail is fetched and onLiveIntroResult decides.
	 */
	private void liveOpeningCanDoLive(LiveIntroItem openedIntro) {
		if (ZegoManager.getInstance().isConfigured()) {
			startBusinessAfterZegoConfig(openedIntro);
		} else {
			// 初始zego
			ZegoConfig zegoConfig = openedIntro.getZegoConfig();
			if (zegoConfig != null && zegoConfig.hasKey()) {
				ZegoManager.getInstance().initSdk(AppContext.getContext(), zegoConfig);
				startBusinessAfterZegoConfig(openedIntro);
			} else {
				// 取一下最新的直播信息
				DataFetcher.subscribeTo(this, LiveApi.fetchRoomDetail(openedIntro.getId()), this::onLiveIntroResult);
			}
		}
	}

	final void onLiveIntroResult(LiveIntroItemResult result) {
		if(result == null || !result.isSuccess() || result.getData() == null){
			ToastUtils.showText(this, "获取直播详情失败, 请重试");
			finish();
		}else{
			LiveIntroItem data = result.getData();
			// Status 2 is the only value treated as live. Any other value ends the activity and
			// sets sFlushFromNet on both list fragments.
			if(data.getStatus() != 2){
				ToastUtils.showText(this, "此直播已结束");
				LiveIntroListFragment.sFlushFromNet = true;
				PlaybackIntroListFragment.sFlushFromNet = true;
				finish();
			}else {
				ZegoConfig zegoConfig = data.getZegoConfig();
				if (zegoConfig != null && zegoConfig.hasKey()) {
					ZegoManager.getInstance().initSdk(AppContext.getContext(), zegoConfig);
					startBusinessAfterZegoConfig(data);
				} else {
					ToastUtils.showText(this, "获取直播配置失败, 请重试");
					finish();
				}
			}
		}
	}

	private void startBusinessAfterZegoConfig(LiveIntroItem openedIntro) {
		LiveRoomState liveRoomState = LiveRoomState.getInstance();
    	// The host turns LianMai on here, while WatchLivingActivity turns it off for viewers.
    	liveRoomState.setLianMaiOn(true);
        liveRoomState.setIntroItem(openedIntro);
        if (openedIntro != null) {
            // 调用通用直播初始化
			canDoCommonBuinessAfterZegoConfigCheck();
        }

        // 用开直播的方式(zego)对视频进行编码
		ViewLive viewLive = getFreeViewLive();
		// Without a free ViewLive there is no preview, no channel login and no gift fetch.
		if(viewLive !=null) {
			mZegoAVKit.setLocalView(viewLive.getTextureView());
			mZegoAVKit.setFrontCam(mEnableFrontCam);
			mZegoAVKit.startPreview();
			mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
			Logger.info(TAG, "zegoLive preview for publish frontCam=%b", mEnableFrontCam);
			mZegoAVKit.enableTorch(mEnableTorch);
			mZegoAVKit.enableMic(mEnableMic);
			// The beauty and filter selections are converted to Zego options through
			// LiveEffectMapper.
			mZegoAVKit.enableBeautifying(LiveEffectMapper.toBeautifyOption(mSelectedBeauty));
			mZegoAVKit.setFilter(LiveEffectMapper.toFilter(mSelectedFilter));

            // 调用创建直播
			if(openedIntro != null) {
				liveRoomState.setUserInfo(new LiveUserInfo(openedIntro.getUser()));

				delayStartRecording();
				// 利用socket把房间号发给服务器
				mLivesocket.showIntro(openedIntro);
				// The gift list is stored in the same LiveRoomState singleton fetched at the top.
				// A failed or null result leaves the stored gifts unchanged.
				DataFetcher.subscribeTo(this, LiveApi.fetchGiftList(), result -> onGiftListLoaded(liveRoomState, result));
			}
        }
	}

	static void onGiftListLoaded(LiveRoomState liveRoomState, GiftInfoListResult result) {
		if (result != null && result.isSuccess()) {
			liveRoomState.setGifts(result.getInnerDataList());
		}
	}

	@Override
	public boolean isPlayerOwner() {
		return true;
	}

	@Override
	public void switchCamera() {
		// Any stored value other than front counts as back, so the first switch from an unset
		// value selects the front camera.
		if ("front".equals(UserSession.getCameraFacing())) {
			UserSession.setCameraFacing("back");
			mEnableFrontCam = false;
		} else {
			UserSession.setCameraFacing("front");
			mEnableFrontCam = true;
		}
		Logger.info(TAG, "zegoLive switch Cam=%b", mEnableFrontCam);
		mZegoAVKit.setFrontCam(mEnableFrontCam);
		// The stored capture rotation is applied again after the camera changes.
		mZegoAVKit.setDisplayRotation(mZegoCameraCaptureRotation);
	}

	@Override
	public void stopRecording() {
		stopAllStream();
	}

	@Override
	public void finish() {
		super.finish();
		// stopRecording runs after super.finish, so streams stop on every finish path, including
		// the error exits in onPostCreate and onLiveIntroResult.
		stopRecording();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The live socket receives command 8 on pause and command 9 on resume. Command 9 is also
		// sent after channel login.
		mLivesocket.handleCommand(8, null);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mLivesocket.handleCommand(9, null);
	}

	/**
	 * Created lazily and then reused, so state restored into it remains available when the pick
	 * result arrives.
	 */
	private PickImageHelper getPickImageHelper() {
		if (mPickImageHelper == null) {
			mPickImageHelper = new PickImageHelper(this);
		}
		return mPickImageHelper;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
			getPickImageHelper().saveInstanceState(outState);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);

		if (savedInstanceState != null) {
			// If the key is absent, the current cached value is kept.
			mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
			getPickImageHelper().restoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PHOTO:
					// A null intent gives a null Uri, which is passed to the helper unchanged.
					Uri uri = data == null ? null : data.getData();
					String imagePath =
					getPickImageHelper().getImagePath(uri);
					((LivePreviewPage)mPlayLiveViewManager).setCover(imagePath);
					break;
			}
		}
	}

	@Override
	public void requestCoverImage() {
		// 进入相册
		getPickImageHelper().pickImage(null, REQUEST_PHOTO, getString(R.string.change_profile_cover_image), mPicWidth, mPicHeight);
	}

	@Override
	public void startRecording(LiveIntroItem introItem) {
		LiveRoomState liveRoomState = LiveRoomState.getInstance();
		liveRoomState.setUserInfo(new LiveUserInfo(introItem.getUser()));
		liveRoomState.setIntroItem(introItem);

		delayStartRecording();
		// 利用socket把房间号发给服务器
		mLivesocket.showIntro(introItem);
		DataFetcher.subscribeTo(this, LiveApi.fetchGiftList(), PublishLivingActivity::onRecordingGiftsLoaded);
	}

	static void onRecordingGiftsLoaded(GiftInfoListResult result) {
		if (result != null && result.isSuccess()) {
			LiveRoomState.getInstance().setGifts(result.getInnerDataList());
		}
	}

	@Override
	public boolean switchFlash() {
		mEnableTorch = !mEnableTorch;
		mZegoAVKit.enableTorch(mEnableTorch);
		return mEnableTorch;
	}

	/**
	 * Does nothing unless the SDK is configured and the page holds a live item. It reads the
	 * page's item, not LiveRoomState, to get the title, stream id and channel, then logs into that
	 * channel.
	 */
	private void delayStartRecording() {
		LiveIntroItem liveIntroItem = mPlayLiveViewManager.getLiveItem();
		if (ZegoManager.getInstance().isConfigured() && liveIntroItem != null) {
			mPublishTitle = liveIntroItem.getTitle();
			mPublishStreamID = String.valueOf(liveIntroItem.getStreamId());
			mChannel = String.valueOf(liveIntroItem.getChannelId());
			mZegoAVKit.loginChannel(myZegoUser(), mChannel);
		}
	}

	@Override
	protected void doTakeSnapshot() {
		// Takes a snapshot of the local preview, while the viewer side snapshots a remote view.
		mZegoAVKit.takeLocalViewSnapshot();
	}
}
