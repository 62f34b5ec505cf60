/*
 * Runs the viewer side of a live room, opened either by room id or with a LiveIntroItem.
 * onPostCreate turns LianMai off and fetches the room detail. When a user is logged in, the detail
 * request is zipped with that user's info for the room. onGotLiveInfo initializes the Zego SDK
 * from the fetched config, fills LiveRoomState, binds the page, logs into the channel and loads
 * gifts. doLiveBusinessAfterLoginChannel plays the host stream and any LianMai stream.
 */
package com.yd.android.ydz.ulive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import rx.functions.Func2;

public class WatchLivingActivity extends BaseLiveActivity {
	private static final String TAG = "WatchLivingActivity";

	public static void startActivity(long roomId, String playStreamID) {
		Intent startIntent = new Intent(AppContext.getContext(), WatchLivingActivity.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent.putExtra("rid", roomId);
		AppContext.getContext().startActivity(startIntent);
	}

	public static void startActivity(LiveIntroItem liveIntroItem) {
		Intent startIntent = new Intent(AppContext.getContext(), WatchLivingActivity.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent.putExtra("key_live_info", liveIntroItem);
		AppContext.getContext().startActivity(startIntent);
	}

	@Override
	protected void doLiveBusinessAfterLoginChannel() {
		// Clearing the flag before replaying means the next channel login plays the streams
		// normally.
		if (mHostHasBeenCalled) {
			mHostHasBeenCalled = false;
			replayAndRepublishAfterRingOff();
		} else {
			LiveIntroItem liveInfo = mPlayLiveViewManager.getLiveItem();
			// The host stream takes the first free remote view, and a non-zero LianMai stream
			// takes the next free one.
			startPlay(String.valueOf(liveInfo.getStreamId()), getFreeZegoRemoteViewIndex());
			if(liveInfo.getLianMaiStreamId() != 0 ){
				startPlay(String.valueOf(liveInfo.getLianMaiStreamId()), getFreeZegoRemoteViewIndex());
			}
		}
	}

	@Override
	protected void setPublishControlText() {

	}

	@Override
	protected void hidePlayBackground() {

	}

	@Override
	protected PlayLiveViewManager constructPlayViewManager() {
		return new PlayLiveViewManager(this, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Viewers start with LianMai off; PublishLivingActivity turns it on for the host.
		LiveRoomState.getInstance().setLianMaiOn(false);
		// 首先取得直播详情
		doGetWholeLiveInfo();
	}

	private void doGetWholeLiveInfo() {
		LiveIntroItem liveInfo = (LiveIntroItem) getIntent().getSerializableExtra(
				"key_live_info");
		// A LiveIntroItem extra overrides the room id argument.
		long roomId = getArgumentId();
		if (liveInfo != null) {
			roomId = liveInfo.getId();
		} 
		// 获取直播信息和我的信息
		if (UserSession.getCurrentUser() == null) {
			DataFetcher.subscribeTo(this, LiveApi.fetchRoomDetail(roomId), result -> onWholeLiveInfoResult(liveInfo, result));
		} else {
			// canShowTitle is true only when the activity was opened by room id, without a
			// LiveIntroItem.
			dealGetLiveAndMyInfo(roomId, liveInfo == null);
		}
	}
	
	final void onWholeLiveInfoResult(LiveIntroItem liveInfo, LiveIntroItemResult liveInfoResult){
		// A failure finishes the activity only when no intro came in the intent.
		if(liveInfoResult==null || !liveInfoResult.isSuccess()){
			if(liveInfo == null){
				ToastUtils.showText(this, "获取直播详情失败, 请重试");
				finish();
			}
		}else{
			onGotLiveInfo(liveInfoResult.getData(), liveInfo == null);
		}
	}

	private void dealGetLiveAndMyInfo(long roomId, boolean canShowTitle) {
		// zipWith emits once both requests have emitted, pairing the room detail with this user's
		// info for the room.
		DataFetcher.subscribeTo(this, LiveApi.fetchRoomDetail(roomId).zipWith(LiveApi.fetchLiveUserInfo(roomId,
				UserSession.getCurrentUser().getUserId()), new Func2<LiveIntroItemResult, LiveUserInfoResult, Pair<LiveIntroItemResult, LiveUserInfoResult>>() {
			@Override
			public Pair<LiveIntroItemResult, LiveUserInfoResult> call(LiveIntroItemResult liveDetailResult,
                                                                      LiveUserInfoResult liveUserInfoResult) {
				return Pair.create(liveDetailResult, liveUserInfoResult);
			}
		}), pair -> onLiveAndMyInfoResult(canShowTitle, pair));
	}

	final void onLiveAndMyInfoResult(boolean canShowTitle, Pair liveIntroItemResultAndUserInfoResult){
		// Success is judged on the room detail alone, and the second element is stored as
		// returned.
		if(liveIntroItemResultAndUserInfoResult != null && liveIntroItemResultAndUserInfoResult.first != null
				&& ((LiveIntroItemResult)liveIntroItemResultAndUserInfoResult.first).isSuccess()){
			onGotLiveInfo(((LiveIntroItemResult)liveIntroItemResultAndUserInfoResult.first).getData(), canShowTitle);

			// 设置一下自己的信息
			LiveRoomState.getInstance()
					.setUserInfo(((LiveUserInfoResult)liveIntroItemResultAndUserInfoResult.second).getData());
		}else{
			ToastUtils.showText(this, "获取直播详情失败, 请重试");
			finish();
		}
	}

	private void onGotLiveInfo(LiveIntroItem liveInfo, boolean canShowTitle){
		// 初始化zego sdk
		if (!ZegoManager.getInstance().initSdk(AppContext.getContext(), liveInfo.getZegoConfig())) {
			ToastUtils.showText(this, "初始化直播功能失败, 请时候重试");
			finish();
			return;
		}

		// 调用通用直播初始化
		canDoCommonBuinessAfterZegoConfigCheck();

		LiveRoomState liveRoomState = LiveRoomState.getInstance();
        liveRoomState.setIntroItem(liveInfo);
		
		mPlayLiveViewManager.bindLiveIntro(liveInfo);

		// 直播已经结束,显示结束
		if(liveInfo.getStatus() != 2) {
			mPlayLiveViewManager.hideView();
			new LiveEndDialog(this, false, liveInfo, this).show();
		}else {
			mLivesocket.showIntro(liveInfo);
		}

		// 显示余额
		mPlayLiveViewManager.ensureDiamondCount(liveInfo.getUser().getDiamondCount());

		mChannel = String.valueOf(liveInfo.getChannelId());
		// Viewers only log into the channel here; doLiveBusinessAfterLoginChannel starts the
		// playback.
		mZegoAVKit.loginChannel(myZegoUser(), mChannel);
		
		// 获取礼物列表
		DataFetcher.subscribeTo(this, LiveApi.fetchGiftList(), this::onGiftListLoaded);
	}
	
	final void onGiftListLoaded(GiftInfoListResult giftInfoListResult){
		if (giftInfoListResult != null && giftInfoListResult.isSuccess()) {
			// The gifts are kept in mGiftInfoList as well as in the shared LiveRoomState.
			mGiftInfoList = giftInfoListResult.getInnerDataList();
			LiveRoomState.getInstance().setGifts(mGiftInfoList);
		}
	}

	@Override
	public boolean isPlayerOwner() {
		return false;
	}

	@Override
	protected void doTakeSnapshot() {
		// Takes a snapshot of the first remote view, while the host side snapshots its local
		// preview.
		mZegoAVKit.takeRemoteViewSnapshot(ZegoAVKitCommon.ZegoRemoteViewIndex.First);
	}
}
