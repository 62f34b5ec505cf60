/*
 * Base activity for live-room screens that pulls remote streams into `ViewLive` panels through
 * ZegoAVKit and can publish the local camera into a panel. `onCreate` builds the subclass's
 * `PlayLiveViewManager`, the `LiveEventHandler` socket and a local broadcast receiver.
 * `onPostCreate` marks three remote render slots free, then installs the Zego callback, the
 * phone-state listener and the rotation listener. Streams start through
 * `startPlay`/`startPublish`. Views and slots are only freed when `onPlayStop`/`onPublishStop`
 * arrive. When the phone rings, the panel tags are saved and all streams stop. When the call goes
 * idle, the channel is logged in again, and the login callback hands control back to the subclass.
 */
package com.yd.android.ydz.ulive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.data.live.RankDurationInfo;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoCameraCaptureRotation;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply the view manager, the post-login business, the publish control text and hiding
 * the play background. Stream ordinals 0 to 2 mean a remote slot and 100 means the local publish
 * stream throughout this class.
 */
abstract class BaseLiveActivity extends BaseActivity implements
        LiveEndDialog.LiveEndActionListener, PlayLiveViewManager.LivePageHost {

    protected static final String KEY_LIVE_ID = "rid";
    protected static final String KEY_LIVE_INFO = "key_live_info";

    /** 扬声器 */
    public static final String KEY_ENABLE_SPEAKER = "KEY_ENABLE_SPEAKER";
    /** 相机采集 */
    public static final String KEY_ENABLE_CAMERA = "KEY_ENABLE_CAMERA";
    /** 前后置摄像头 */
    public static final String KEY_ENABLE_FRONT_CAM = "KEY_ENABLE_FRONT_CAM";
    /** 麦克风采集 */
    public static final String KEY_ENABLE_MIC = "KEY_ENABLE_MIC";
    /** 闪光灯 */
    public static final String KEY_ENABLE_TORCH = "KEY_ENABLE_TORCH";
    /** 当前所在的直播间 */
    public static final String KEY_CHANNEL = "KEY_CHANNEL";
    /** 是否已经登录直播间 */
    public static final String KEY_HAVE_LOGINNED_CHANNEL = "KEY_HAVE_LOGINNED_CHANNEL";
    /** 当前美颜选择 */
    public static final String KEY_SELECTED_BEAUTY = "KEY_SELECTED_BEAUTY";
    /** 当前滤镜选择 */
    public static final String KEY_SELECTED_FILTER = "KEY_SELECTED_FILTER";
    /** 当前推流标题 */
    public static final String KEY_PUBLISH_TITLE = "KEY_PUBLISH_TITLE";
    /** 当前推流id */
    public static final String KEY_PUBLISH_STREAM_ID = "KEY_PUBLISH_STREAM_ID";
    /** 是否正在推流 */
    public static final String KEY_IS_PUBLISHING = "KEY_IS_PUBLISHING";
    /** 推流数量 */
    public static final String KEY_PUBLISH_NUMBER = "KEY_PUBLISH_NUMBER";
    /** 视频播放列表的tag */
    public static final String KEY_LIST_LIVEVIEW_TAG = "KEY_LIST_LIVEVIEW_TAG";
    /** 捕获采集到的数据旋转的角度 */
    public static final String KEY_CAMERA_CAPTURE_ROTATION = "KEY_CAMERA_CAPTURE_ROTATION";

    private static final String TAG = "BaseLiveActivity";

    /**
     * Flips on each `mockCallStateRing` call, so simulated ringing and idle states alternate.
     */
    private boolean mHasRing; // 是否响过铃声

    /**
     * Placeholder value in `mMapFreeViewIndex` meaning the slot has no stream; slots are compared
     * to it with `equals`.
     */
    public static final String EMPTY_STREAM_ID = "EMPTY_STREAM_ID";
    /**
     * Prefix for log lines about this client's own login, play and publish events.
     */
    public static final String MY_SELF = "MySelf";

    protected boolean mEnableSpeaker = true; // 扬声器
    protected boolean mEnableCamera = true; // 相机采集
    protected boolean mEnableFrontCam = true; // 是否前置摄像头
    protected boolean mEnableMic = true; // 麦克风采集
    protected boolean mEnableTorch = false; // 闪光灯
    protected boolean mEnableBackgroundMusic = false; // 伴奏
    protected int mSelectedBeauty = 0; // 当前美颜选择
    protected int mSelectedFilter = 0; // 当前滤镜选择
    protected boolean mHaveLoginedChannel = false; // 是否已经登录了一个直播间
    /**
     * Set when the phone rings; an idle call state logs back into the channel only when this is
     * set.
     */
    protected boolean mHostHasBeenCalled = false; // 主播是否来电话了
    /**
     * Updated by `changeRotation` and saved by `onPause`.
     */
    protected ZegoCameraCaptureRotation mZegoCameraCaptureRotation = ZegoCameraCaptureRotation.Rotate_0; // 捕获采集到的数据旋转的角度

    protected DisplayManager.DisplayListener mDisplayListener;
    protected ZegoAVKit mZegoAVKit;

    protected String mChannel; // 当前所在的直播间
    protected String mPublishTitle; // 当前推流标题
    protected String mPublishStreamID; // 当前推流id
    /**
     * Incremented on each `onPlaySucc` and decremented on each `onPlayStop`, so it follows the
     * number of pulled streams.
     */
    protected int mPublishNumber = 0; // 推流数量
    protected boolean mIsPublishing = false; // 是否正在推流
    protected LinkedList<ViewLive> mListViewLive = new LinkedList<>(); // 视频 所有视频从头部开始填充
    protected List<String> mListLiveViewTag = new ArrayList<>(); // 播放列表的tag
    /**
     * Filled from each panel's live tag at the moment the phone rings;
     * `replayAndRepublishAfterRingOff` reads it back.
     */
    protected List<String> mListLiveViewTagForCallComing = new ArrayList<>(); // 来电时保存的播放列表的tag
    protected Handler mHandler;
    protected PhoneStateListener mPhoneStateListener;
    protected LinkedHashMap<ZegoRemoteViewIndex, String> mMapFreeViewIndex = new LinkedHashMap<>(); // 播放窗口对应的streamID，空闲为 EMPTY_STREAM_ID
    /**
     * Set to true once a stream has been retried after stop code 2, and reset to false on that
     * stream's next play success, so each failure run gets one retry.
     */
    protected Map<String, Boolean> mMapReplayStreamID = new HashMap<>(); // 重新拉流有没有重试

    /**
     * Converts local broadcasts into `MsgVM` messages for the live socket; nothing is sent when
     * the socket is null.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.LIVE_USER_TOP.equals(action)) {
                SimpleLiveUser simpleLiveUser =
                        (SimpleLiveUser) intent.getSerializableExtra("key_user_info");
                final LiveEventHandler liveEventHandler = getLivesocket();
                if (liveEventHandler != null) {
                    MsgVM msgVM = new MsgVM();
                    // Type 12 when the user is marked top, 13 otherwise.
                    msgVM.setTypeId(simpleLiveUser.isTop() ? 12 : 13);
                    msgVM.setUser(simpleLiveUser);
                    liveEventHandler.handleMessage2(msgVM);
                }
            } else if (BroadcastActions.LIVE_START_COUNTDOWN.equals(action)) {
                RankDurationInfo rankDurationInfo =
                        (RankDurationInfo) intent.getSerializableExtra(BroadcastActions.LIVE_START_COUNTDOWN);
                final LiveEventHandler liveEventHandler = getLivesocket();
                if (liveEventHandler != null && rankDurationInfo != null) {
                    MsgVM msgVM = new MsgVM();
                    // Type 14 carries the rank countdown duration; the same duration is also
                    // pushed to the view manager.
                    msgVM.setTypeId(14);
                    msgVM.setDura(rankDurationInfo);
                    liveEventHandler.handleMessage2(msgVM);
                    PlayLiveViewManager playLiveViewManager = getPlayLiveViewManager();
                    if (playLiveViewManager != null) {
                        playLiveViewManager.updateRankDuration(rankDurationInfo);
                    }
                }
            }
        }
    };
    private ImageView mIvPlayerLeave;
    private TextView mTvPlayerLeave;
    protected List<GiftInfo> mGiftInfoList;

    protected PlayLiveViewManager mPlayLiveViewManager;
    protected LiveEventHandler mLivesocket;
    protected InputStream mIsBackgroundMusic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before `initViews`, which looks up the leave icon, the leave text
        // and the live panels.
        setContentView(R.layout.ulive_activity_playback_uvideo);
        // 消息广播监听
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.LIVE_USER_TOP);
        intentFilter.addAction(BroadcastActions.LIVE_START_COUNTDOWN);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

        // The view manager is registered as the room's inviter and given the socket as its message
        // sender, so messages flow socket to manager and back.
        mPlayLiveViewManager = constructPlayViewManager();
        LiveRoomState.getInstance().setInviter(mPlayLiveViewManager);
        mLivesocket = EntryNavigator.createLiveSocket();
        mLivesocket.attachActivityAndSocket(getBaseActivity(), mPlayLiveViewManager);
        mPlayLiveViewManager.setMsgSender(mLivesocket);

        setLaunchFragmentAttr(R.id.layout_container, R.anim.slide_in_right, R.anim.slide_out_right);
        mZegoAVKit = ZegoManager.getInstance().getAvKit();
        // `initViews` must run before `flushForLeaveView`, which dereferences the leave views it
        // assigns.
        initViews(savedInstanceState);
        flushForLeaveView(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Insertion order First, Second, Third is kept by the `LinkedHashMap`, so free-slot
        // lookups always try them in that order.
        mMapFreeViewIndex.put(ZegoRemoteViewIndex.First, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(ZegoRemoteViewIndex.Second, EMPTY_STREAM_ID);
        mMapFreeViewIndex.put(ZegoRemoteViewIndex.Third, EMPTY_STREAM_ID);
        // Needs `mZegoAVKit` from `onCreate`, and the slots seeded above, before any callback can
        // start or release a stream.
        initCallback();
        initPhoneCallingListener();
        initRotationListener();
    }

    /**
     * Hook for subclasses once the Zego configuration is known to be usable.
     */
    protected void canDoCommonBuinessAfterZegoConfigCheck() {
        mZegoAVKit.enableSpeaker(true);
    }

    private void flushForLeaveView(boolean leave) {
        mIvPlayerLeave.setVisibility(leave ? View.VISIBLE : View.GONE);
        mTvPlayerLeave.setVisibility(leave ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Re-attaches the socket to this activity, stops the rank countdown and clears the
        // manager. Callbacks that check `mPlayLiveViewManager` for null then skip it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLivesocket.attachActivity(getBaseActivity());
        mPlayLiveViewManager.stopCountdown(); // 停止点播排名倒计时
        mPlayLiveViewManager = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        // 释放资源
        UserInfoDialog.clearCache();
        // The display listener is only registered on 4.2 and later, so it is only unregistered
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            displayManager.unregisterDisplayListener(mDisplayListener);
        }
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);

        super.onDestroy();
        // Runs after `super.onDestroy`, clearing the shared room state so the next room does not
        // inherit time, inviter or intro item.
        LiveRoomState liveState = LiveRoomState.getInstance();
        liveState.setLastTime(0);
        liveState.setInviter(null);
        liveState.setIntroItem(null);
    }

    protected LiveEventHandler getLivesocket() {
        return mLivesocket;
    }

    protected PlayLiveViewManager getPlayLiveViewManager() {
        return mPlayLiveViewManager;
    }

    // ----------------------------------------------------------------------------- PlayLiveViewManager 实现
    public void close(View v) {
        finish();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public FrameLayout getContainerLayout() {
        return (FrameLayout) findViewById(R.id.layout_container);
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public boolean switchFlash() {
        return false;
    }

    @Override
    public void stopRecording() {
    }

    @Override
    public void startRecording(LiveIntroItem liveItem) {
    }

    @Override
    public void requestCoverImage() {
    }

    @Override
    public void finishPage() {
        // Streams are stopped only when Zego is configured, because `stopAllStream` drives the kit
        // and logs out.
        if (ZegoManager.getInstance().isConfigured()) {
            stopAllStream();
        }
        finish();
    }

    @Override
    public void stopPlay() {
        stopAllStream();
    }

    @Override
    public List<GiftInfo> getGiftInfoList() {
        return mGiftInfoList;
    }

    @Override
    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.mGiftInfoList = giftInfoList;
        LiveRoomState liveRoomState = LiveRoomState.getInstance();
        liveRoomState.setGifts(this.mGiftInfoList);
    }

    @Override
    public void notifyReceiveMsg(MsgVM msg) {
        // Type 9 hides the anchor-left icon and text; types 8 and 10 show them; any other type is
        // ignored.
        switch (msg.getTypeId()) {
            case 9:
                flushForLeaveView(false);
                break;
            case 10:
            case 8:
                flushForLeaveView(true);
                break;
        }
    }

    @Override
    public void takeSnapshot() {
        // `doTakeSnapshot` is empty here; the bitmap comes back through the snapshot callbacks in
        // `initCallback`.
        if (mZegoAVKit != null && ZegoManager.getInstance().isConfigured()) {
            doTakeSnapshot();
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment to pop, back goes through the view manager's close button instead of
        // finishing directly.
        if (isFragmentBackStackEmpty()) {
            mPlayLiveViewManager.clickCloseButton();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickEndDialogSaveAction() {
        finish();
    }

    @Override
    public void onClickEndDialogNotSaveAction() {
        finish();
    }

    @Override
    public void onClickEndDialogExitAction() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayLiveViewManager.onReset();
    }

    protected void initViews(Bundle savedInstanceState) {
        // 增加视频
        mIvPlayerLeave = (ImageView) findViewById(R.id.iv_anchor_player_leave);
        mTvPlayerLeave = (TextView) findViewById(R.id.tv_anchor_player_leave);
        // The big panel is added first and the small panel second, so `getFreeViewLive` fills the
        // big view before the small one.
        final ViewLive viewLive = (ViewLive) findViewById(R.id.vl_big_view);
        if (viewLive != null) {
            mListViewLive.add(viewLive);
        }
        final ViewLive viewLive2 = (ViewLive) findViewById(R.id.vl_small_view1);
        if (viewLive2 != null) {
            // Tapping the small panel swaps its content with the big panel through the kit.
            viewLive2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewLive2.swapWith(viewLive, mZegoAVKit);
                }
            });
            mListViewLive.add(viewLive2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 用户切换其他应用
        LiveStateStore.getInstance().put(KEY_CHANNEL, mChannel);
        LiveStateStore.getInstance().put(KEY_PUBLISH_TITLE, mPublishTitle);
        LiveStateStore.getInstance().put(KEY_PUBLISH_STREAM_ID, mPublishStreamID);
        LiveStateStore.getInstance().put(KEY_IS_PUBLISHING, mIsPublishing);
        LiveStateStore.getInstance().put(KEY_ENABLE_CAMERA, mEnableCamera);
        LiveStateStore.getInstance().put(KEY_ENABLE_FRONT_CAM, mEnableFrontCam);
        LiveStateStore.getInstance().put(KEY_ENABLE_TORCH, mEnableTorch);
        LiveStateStore.getInstance().put(KEY_ENABLE_SPEAKER, mEnableSpeaker);
        LiveStateStore.getInstance().put(KEY_ENABLE_MIC, mEnableMic);
        LiveStateStore.getInstance().put(KEY_HAVE_LOGINNED_CHANNEL, mHaveLoginedChannel);
        LiveStateStore.getInstance().put(KEY_SELECTED_BEAUTY, mSelectedBeauty);
        LiveStateStore.getInstance().put(KEY_SELECTED_FILTER, mSelectedFilter);
        LiveStateStore.getInstance().put(KEY_PUBLISH_NUMBER, mPublishNumber);
        // Tags are rebuilt in panel order from each view's tag, which is the order
        // `replayAndRepublish` restarts them in.
        mListLiveViewTag = new ArrayList<>();
        for (int i = 0; i < mListViewLive.size(); i++) {
            mListLiveViewTag.add((String) mListViewLive.get(i).getTag());
        }
        LiveStateStore.getInstance().put(KEY_LIST_LIVEVIEW_TAG, mListLiveViewTag);
        LiveStateStore.getInstance().put(KEY_CAMERA_CAPTURE_ROTATION, mZegoCameraCaptureRotation);
    }

    // 旋转
    protected void initRotationListener() {
        // 检测屏幕的方向：纵向或横向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 如果系统 >= 4.2
            mDisplayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayRemoved(int displayId) {
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    // Every display change reapplies the current rotation to the kit.
                    changeRotation();
                }

                @Override
                public void onDisplayAdded(int displayId) {
                }
            };
            DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            // On versions before 4.2 there is no listener, and rotation is applied once.
            displayManager.registerDisplayListener(mDisplayListener, mHandler);
        } else {
            // 如果系统 < 4.2
            changeRotation();
        }
    }

    protected void replayAndRepublish() {
        // 回放
        for (int i = 0; i < mListLiveViewTag.size(); i++) {
            // Each tag encodes an ordinal and a stream id. Ordinals 0 to 2 are replayed into the
            // mapped remote slot, and 100 restarts publishing with the current `mPublishStreamID`.
            // Any other ordinal, such as a free panel, is skipped.
            int streamOrdinal = ViewLive.parseStreamOrdinal(mListLiveViewTag.get(i));
            String streamID = ViewLive.parseStreamId(mListLiveViewTag.get(i));
            // 0-2: 拉流窗口, 100: 本地推流
            switch (streamOrdinal) {
                case 0:
                case 1:
                case 2:
                    startPlay(streamID, StreamIndexMapper.toRemoteViewIndex(streamOrdinal));
                    break;
                case 100:
                    startPublish();
                    break;
            }
        }
    }

    protected void replayAndRepublishAfterRingOff() {
        recordLog("replayAndRepublishAfterRingOff");
        // Same replay as `replayAndRepublish`, but driven by the tags captured when the phone
        // rang.
        for (int i = 0; i < mListLiveViewTagForCallComing.size(); i++) {
            int streamOrdinal = ViewLive.parseStreamOrdinal(mListLiveViewTagForCallComing.get(i));
            String streamID = ViewLive.parseStreamId(mListLiveViewTagForCallComing.get(i));
            switch (streamOrdinal) {
                case 0:
                case 1:
                case 2:
                    recordLog("replayAndRepublishAfterRingOff play=" + streamID);
                    startPlay(streamID, StreamIndexMapper.toRemoteViewIndex(streamOrdinal));
                    break;
                case 100:
                    recordLog("replayAndRepublishAfterRingOff publish=" + streamID + " title=" + mPublishTitle);
                    startPublish();
                    break;
            }
        }
    }

    protected ZegoRemoteViewIndex getFreeZegoRemoteViewIndex() {
        // Returns the first slot still holding `EMPTY_STREAM_ID`, or null when all three are busy;
        // callers pass that null to `startPlay`, which then does nothing.
        ZegoRemoteViewIndex index = null;
        for (ZegoRemoteViewIndex zegoIndex : mMapFreeViewIndex.keySet()) {
            if (EMPTY_STREAM_ID.equals(mMapFreeViewIndex.get(zegoIndex))) {
                index = zegoIndex;
                break;
            }
        }
        return index;
    }

    protected ViewLive getFreeViewLive() {
        for (int i = 0; i < mListViewLive.size(); i++) {
            ViewLive viewLive = mListViewLive.get(i);
            // The free panel is made visible at once, before any stream is bound to it.
            if (viewLive.isFree()) {
                viewLive.setVisibility(View.VISIBLE);
                return viewLive;
            }
        }
        return null;
    }

    protected void releaseTextureViewAndRemoteViewIndex(String streamID) {
        // 从视频中释放
        for (int i = 0; i < mListViewLive.size(); i++) {
            ViewLive viewLive = mListViewLive.get(i);
            // Compacts the panels toward the head. Each later bound panel's stream is re-rendered
            // into the previous panel's `TextureView`, and its tag and quality are copied there.
            // The walk stops at the first free panel, and the last panel moved from is reset.
            // Example: panels A, B, C hold s1, s2, s3; releasing s1 leaves A showing s2, B showing
            // s3, and C reset.
            if (viewLive.getStreamID().equals(streamID)) {
                // 后面的视频依次前移
                int j = i;
                for (; j < mListViewLive.size() - 1; j++) {
                    ViewLive viewLiveNext = mListViewLive.get(j + 1);
                    if (!viewLiveNext.isFree()) {
                        switch (viewLiveNext.getStreamOrdinal()) {
                            case 0:
                            case 1:
                            case 2:
                                // Remote streams are redirected by slot, and the local publish
                                // stream by `setLocalView`, so the kit draws into the panel the
                                // tag now lives in.
                                mZegoAVKit.setRemoteView(
                                        StreamIndexMapper.toRemoteViewIndex(viewLiveNext.getStreamOrdinal()),
                                        viewLive.getTextureView());
                                break;
                            case 100:
                                mZegoAVKit.setLocalView(viewLive.getTextureView());
                                break;
                        }
                        viewLive.setLiveTag(viewLiveNext.getLiveTag());
                        viewLive.setLiveQuality(viewLiveNext.getLiveQuality());
                    } else {
                        break;
                    }
                    viewLive = viewLiveNext;
                }
                // `j` is either the last panel in the list or the panel just before the first free
                // one; that panel is now a duplicate and gets reset.
                mListViewLive.get(j).reset();
                break;
            }
        }
        // 从记录播放左右窗口的列表中释放
        for (ZegoRemoteViewIndex key : mMapFreeViewIndex.keySet()) {
            // Frees the remote slot held by this stream, if any; a published stream has no slot,
            // so nothing changes for it.
            if (mMapFreeViewIndex.get(key).equals(streamID)) {
                mMapFreeViewIndex.put(key, EMPTY_STREAM_ID);
                break;
            }
        }
    }

    protected ViewLive getViewLiveByStreamID(String streamID) {
        ViewLive viewLive = null;
        // Returns null for an empty id or when no panel holds the stream; the per-iteration reset
        // keeps a non-matching last panel from being returned.
        if (!TextUtils.isEmpty(streamID)) {
            Iterator<ViewLive> iterator = mListViewLive.iterator();
            while (iterator.hasNext()) {
                viewLive = iterator.next();
                if (streamID.equals(viewLive.getStreamID())) {
                    break;
                }
                viewLive = null;
            }
        }
        return viewLive;
    }

    protected void initCallback() {
        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onLoginChannel(String channel, int errorCode) {
                // Every callback returns early once the activity is finishing, so late events
                // touch no views.
                if (isFinishing()) {
                    return;
                }
                // Error code 0 means success: the subclass's post-login work runs, which includes
                // logins made after a phone call ends. Any other code shows a toast and closes the
                // page.
                if (errorCode == 0) {
                    recordLog(MY_SELF + ": login channel(" + channel + ") success");
                    doLiveBusinessAfterLoginChannel();
                    if (!mHaveLoginedChannel) {
                        mHaveLoginedChannel = true;
                    }
                } else {
                    recordLog(MY_SELF + ": login channel(" + channel + ") fail " + "--errCode:" + errorCode);
                    // 登录直播间失败
                    ToastUtils.showText(AppContext.getContext(), "登录直播间失败: " + errorCode);
                    finishPage();
                }
            }

            @Override
            public void onPublishSucc(String streamID, String channel, HashMap<String, Object> hashMap) {
                if (isFinishing()) {
                    return;
                }
                // Publishing is marked active only on the kit's confirmation, not when
                // `startPublish` is called.
                mIsPublishing = true;
                recordLog(MY_SELF + ": publish stream(" + streamID + ") success");
                setPublishControlText();
            }

            @Override
            public void onPublishStop(int errorCode, String streamID, String channel) {
                if (isFinishing()) {
                    return;
                }
                mIsPublishing = false;
                // Preview stops and the publish panel is released here, so `stopPublish` itself
                // leaves the panel bound until this arrives.
                mZegoAVKit.stopPreview();
                releaseTextureViewAndRemoteViewIndex(streamID);
                recordLog(MY_SELF + ": publish stream(" + streamID + ") stop --errCode:" + errorCode);
                setPublishControlText();
                if (mPlayLiveViewManager != null) {
                    // Error code 10 shows the network error with `true` on the publish side;
                    // `onPlayStop` uses `false` for the same code.
                    if (errorCode == 10) {
                        mPlayLiveViewManager.showNetError(true);
                    }
                }
            }

            @Override
            public void onMixStreamConfigUpdate(int errorCode, String streamID, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onPlaySucc(String streamID, String channel) {
                if (isFinishing()) {
                    return;
                }
                recordLog(MY_SELF + ": play stream(" + streamID + ") success");
                // `setPublishEnabled` is refreshed after each change to the play count.
                mPublishNumber++;
                setPublishEnabled();
                mMapReplayStreamID.put(streamID, false);
            }

            @Override
            public void onPlayStop(int errorCode, String streamID, String channel) {
                if (isFinishing()) {
                    return;
                }
                recordLog(MY_SELF + ": play stream(" + streamID + ") stop " + "--errCode:" + errorCode);
                releaseTextureViewAndRemoteViewIndex(streamID);
                // The slot was released just above, so the retry below can claim a free slot,
                // possibly a different one. If all slots are busy, `startPlay` gets null and does
                // nothing.
                mPublishNumber--;
                setPublishEnabled();
                // 只重新拉流一次
                if (errorCode == 2
                        && !TextUtils.isEmpty(streamID) && !Boolean.TRUE.equals(mMapReplayStreamID.get(streamID))) {
                    // Only error code 2 with a non-empty id is retried, and only when no retry has
                    // been made since the last success. Example: stop with code 2 retries and sets
                    // the flag; a second code-2 stop before any success is not retried.
                    mMapReplayStreamID.put(streamID, true);
                    startPlay(streamID, getFreeZegoRemoteViewIndex());
                }

                if (mPlayLiveViewManager != null) {
                    if (errorCode == 10) {
                        mPlayLiveViewManager.showNetError(false);
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(String streamID, int width, int height) {
                if (isFinishing()) {
                    return;
                }
                // The first reported video size means frames are arriving, so the subclass hides
                // its placeholder background.
                hidePlayBackground();
            }

            // 拉流截图
            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoRemoteViewIndex idx) {
                if (isFinishing()) {
                    return;
                }
                // Remote and local snapshots both lead to the same share dialog.
                onTakeLiveViewSnapshot(bitmap);
            }

            // 本地截图
            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {
                if (isFinishing()) {
                    return;
                }
                onTakeLiveViewSnapshot(bitmap);
            }

            @Override
            public void onCaptureVideoSize(int width, int height) {
            }

            @Override
            public void onPlayQualityUpdate(String streamID, int quality, double vbitrate, double abitrate) {
                if (isFinishing()) {
                    return;
                }
                // Quality goes to the panel showing the stream and to the view manager's network
                // indicator.
                setLiveQuality(streamID, quality);
                if (mPlayLiveViewManager != null) {
                    mPlayLiveViewManager.updateNetQuality(quality);
                }
            }

            @Override
            public void onPublishQulityUpdate(String streamID, int quality, double vbitrate, double abitrate) {
                if (isFinishing()) {
                    return;
                }
                setLiveQuality(streamID, quality);
                if (mPlayLiveViewManager != null) {
                    mPlayLiveViewManager.updateNetQuality(quality);
                }
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public AuxData onAuxCallback(int dataLen) {
                // Supplies background-music audio only while enabled and the kit asks for a
                // positive length; otherwise null means no aux data.
                if (mEnableBackgroundMusic && dataLen > 0) {
                    AuxData data = new AuxData();
                    data.dataBuf = new byte[dataLen];
                    try {
                        AssetManager am = getAssets();
                        if (mIsBackgroundMusic == null) {
                            // The PCM asset is opened lazily on first demand and kept open across
                            // callbacks.
                            mIsBackgroundMusic = am.open("a.pcm");
                        }
                        int res = mIsBackgroundMusic.read(data.dataBuf);
                        // At end of stream the asset is closed and cleared, so the next callback
                        // reopens it from the start and the music loops. The buffer is still
                        // returned, with zero bytes where nothing was read.
                        if (res <= 0) {
                            mIsBackgroundMusic.close();
                            mIsBackgroundMusic = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The data is declared as 2-channel, 44100 Hz samples; an `IOException` still
                    // returns the buffer, which is silent where unread.
                    data.channelCount = 2;
                    data.sampleRate = 44100;
                    return data;
                } else {
                    return null;
                }
            }
        });
    }

    @Override
    public void lianMaiBegin(long streamID) {
        // 开始连麦，拉连麦流
        mPlayLiveViewManager.getLiveItem().setLianMaiStreamId(streamID);
        // The co-host stream is played into the first free slot; if every slot is busy it is not
        // played.
        startPlay(String.valueOf(streamID), getFreeZegoRemoteViewIndex());
    }

    @Override
    public void lianMaiEnd(long streamID) {
        // 连麦结束，停止拉流
        stopPlay(String.valueOf(streamID));
    }

    @Override
    public void notifyLmInvite(long streamID) {
        // 被邀请连麦，直接开始推流
        mPublishStreamID = String.valueOf(streamID);
        // The title joins the user name and stream id, e.g. user name "u" and id 42 give "u_42";
        // both fields must be set before `startPublish` reads them.
        mPublishTitle = myZegoUser().getUserName() + "_" + streamID;
        startPublish();
    }

    @Override
    public void notifyCloseLm(long streamID) {
        // 连麦结束，停止推流
        stopPublish();
    }

    @Override
    public boolean isExternCreateLive() {
        return false;
    }

    private void setLiveQuality(String streamID, int streamQuality) {
        // Updates only the first panel bound to the stream; an empty id is ignored.
        if (!TextUtils.isEmpty(streamID)) {
            Iterator<ViewLive> iterator = mListViewLive.iterator();
            while (iterator.hasNext()) {
                ViewLive viewLive = iterator.next();
                if (!streamID.equals(viewLive.getStreamID())) {
                    continue;
                }
                viewLive.setLiveQuality(streamQuality);
                break;
            }
        }
    }

    @Override
    public void mockCallStateRing() {
        if (mHasRing) {
            // The first call simulates ringing and the next simulates idle, through the same
            // listener the system drives.
            mPhoneStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "number888888");
        } else {
            mPhoneStateListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "number888888");
        }
        mHasRing = !mHasRing;
    }

    protected void initPhoneCallingListener() {
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);

                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        recordLog("onCallStateChanged ring stopALlStream");
                        // Captures every panel's live tag, free panels included, before
                        // `stopAllStream`, so the replay can restore the same layout.
                        mHostHasBeenCalled = true;
                        mListLiveViewTagForCallComing = new ArrayList<>();
                        for (int i = 0; i < mListViewLive.size(); i++) {
                            ViewLive viewLive = mListViewLive.get(i);
                            mListLiveViewTagForCallComing.add(viewLive.getLiveTag());
                        }
                        // Also logs out of the channel, so the idle branch must log in again.
                        stopAllStream();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        recordLog("onCallStateChanged offhook");
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHostHasBeenCalled) {
                            recordLog("onCallStateChanged idle loginchannel " + mChannel);
                            // A successful login leads to `doLiveBusinessAfterLoginChannel` in the
                            // callback, which is where streams can be resumed.
                            mZegoAVKit.loginChannel(myZegoUser(), mChannel);
                        }
                        break;
                }
            }
        };
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    protected void recordLog(String msg) {
        Logger.info(TAG, "zegoLive msg=" + msg);
    }

    protected void startPublish() {
        // With no free panel nothing is published. Otherwise the panel is bound with ordinal 100
        // and the current `mPublishStreamID`.
        ViewLive viewLive = getFreeViewLive();
        if (viewLive != null) {
            viewLive.bindStream(100, mPublishStreamID);
            recordLog(MY_SELF + ": start publishing " + mPublishStreamID + " frontCam=" + mEnableFrontCam
                    + " title=" + mPublishTitle);
            // Beauty and filter indices are mapped to kit options before the local view and
            // preview are set up.
            mZegoAVKit.enableBeautifying(LiveEffectMapper.toBeautifyOption(mSelectedBeauty));
            mZegoAVKit.setFilter(LiveEffectMapper.toFilter(mSelectedFilter));
            mZegoAVKit.setLocalView(viewLive.getTextureView());
            mZegoAVKit.setLocalViewMode(ZegoVideoViewMode.ScaleAspectFill);
            mZegoAVKit.startPreview();
            // Camera, torch and mic flags are applied after publishing starts, from the current
            // field values.
            mZegoAVKit.startPublish(mPublishTitle, mPublishStreamID);
            mZegoAVKit.setFrontCam(mEnableFrontCam);
            mZegoAVKit.enableTorch(mEnableTorch);
            mZegoAVKit.enableMic(mEnableMic);
        }
    }

    protected void startPublish(String streamID, ZegoRemoteViewIndex index) {
    }

    protected void stopPublish() {
        // Releasing the publish panel and clearing `mIsPublishing` are left to `onPublishStop`.
        mZegoAVKit.stopPreview();
        mZegoAVKit.stopPublish();
        mZegoAVKit.setLocalView(null);
    }

    protected boolean isStreamExisted(String streamID) {
        // Only remote slots are checked, so a published stream id is never counted as existing.
        for (String value : mMapFreeViewIndex.values()) {
            if (value.equals(streamID)) {
                return true;
            }
        }
        return false;
    }

    protected void startPlay(String streamID, ZegoRemoteViewIndex index) {
        // Skips a stream already in a slot or a null slot. The slot is claimed only after a free
        // panel is found, so a failed lookup leaves the map unchanged.
        if (!isStreamExisted(streamID) && index != null) {
            ViewLive viewLive = getFreeViewLive();
            if (viewLive != null) {
                // Panel ordinal is the slot's code, which lets `replayAndRepublish` and the
                // release logic map it back to the slot.
                mMapFreeViewIndex.put(index, streamID);
                viewLive.bindStream(index.code, streamID);
                recordLog(MY_SELF + ": start playing " + streamID);
                mZegoAVKit.setRemoteViewMode(index, ZegoVideoViewMode.ScaleAspectFill);
                mZegoAVKit.setRemoteView(index, viewLive.getTextureView());
                mZegoAVKit.startPlayStream(streamID, index);
            }
        }
    }

    protected void stopPlay(String streamID) {
        // Acts only if the stream occupies a slot. The slot and panel are freed later by
        // `onPlayStop`, not here.
        for (ZegoRemoteViewIndex key : mMapFreeViewIndex.keySet()) {
            if (mMapFreeViewIndex.get(key).equals(streamID)) {
                mZegoAVKit.stopPlayStream(streamID);
                mZegoAVKit.setRemoteView(key, null);
                break;
            }
        }
    }

    protected void changeRotation() {
        // Each display rotation is passed to the kit and remembered for `onPause`; other values
        // leave both unchanged.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                mZegoAVKit.setDisplayRotation(ZegoCameraCaptureRotation.Rotate_0);
                mZegoCameraCaptureRotation = ZegoCameraCaptureRotation.Rotate_0;
                break;
            case Surface.ROTATION_90:
                mZegoAVKit.setDisplayRotation(ZegoCameraCaptureRotation.Rotate_90);
                mZegoCameraCaptureRotation = ZegoCameraCaptureRotation.Rotate_90;
                break;
            case Surface.ROTATION_180:
                mZegoAVKit.setDisplayRotation(ZegoCameraCaptureRotation.Rotate_180);
                mZegoCameraCaptureRotation = ZegoCameraCaptureRotation.Rotate_180;
                break;
            case Surface.ROTATION_270:
                mZegoAVKit.setDisplayRotation(ZegoCameraCaptureRotation.Rotate_270);
                mZegoCameraCaptureRotation = ZegoCameraCaptureRotation.Rotate_270;
                break;
        }
    }

    protected abstract PlayLiveViewManager constructPlayViewManager();

    protected void stopAllStream() {
        // Dispatches by panel ordinal: remote streams are stopped by id, the local stream by
        // `stopPublish`, and free panels are skipped.
        for (int i = 0; i < mListViewLive.size(); i++) {
            switch (mListViewLive.get(i).getStreamOrdinal()) {
                case 0:
                case 1:
                case 2:
                    stopPlay(mListViewLive.get(i).getStreamID());
                    break;
                case 100:
                    stopPublish();
                    break;
            }
        }
        // Logout always follows, even when no stream was active.
        mZegoAVKit.logoutChannel();
    }

    protected abstract void doLiveBusinessAfterLoginChannel();

    protected abstract void setPublishControlText();

    protected void setPublishEnabled() {
        if (!mIsPublishing) {
        }
    }

    protected ZegoUser myZegoUser() {
        User currentUser = UserSession.getCurrentUser();
        // Falls back in order: the logged-in user's id and nickname, then the token's id with a
        // fixed name, then the "unknown" defaults.
        ZegoUser users = new ZegoUser("unknown", "unknownName");
        if (currentUser != null) {
            users.setUserId(String.valueOf(currentUser.getUserId()));
            users.setUserName(currentUser.getNickname());
        } else {
            TokenInfo tokenInfo = UserSession.getTokenInfo();
            if (tokenInfo != null) {
                users.setUserId(String.valueOf(tokenInfo.getNewId()));
                users.setUserName("HasIdNoName");
            }
        }
        Logger.info(TAG, "zegoLive myZegoUser %s %s", users.getUserId(), users.getUserName());
        return users;
    }

    protected void doTakeSnapshot() {
    }

    protected abstract void hidePlayBackground();

    private void onTakeLiveViewSnapshot(Bitmap bitmap) {
        // Returns without a dialog when there is no manager or no live item to describe.
        if (mPlayLiveViewManager == null || mPlayLiveViewManager.getLiveItem() == null) {
            return;
        }
        LiveIntroItem introItem = mPlayLiveViewManager.getLiveItem();
        // The share text uses the host nickname and room title, and the link carries the room id
        // from the live item.
        EntryNavigator.showScreenshotDialog(this, bitmap, ShareContentFactory.fromUrlSchemaWithoutImage(
                String.format("%s正在示例旅行App直播#%s#。",
                        introItem.getUser().getNickname(),
                        introItem.getTitle()),
                "从 @示例旅行 分享, 快去看看!", null,
                String.format(Locale.getDefault(), "http://m.travel.example/html/demo/app/liveList.html?rid=%d",
                        introItem.getId())));
    }
}
