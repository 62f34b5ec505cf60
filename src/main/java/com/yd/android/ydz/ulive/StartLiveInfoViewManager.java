/*
 * Drives the form shown before a broadcast. It inflates its layout into the given container, asks
 * the server for the live config to decide whether the start button is enabled, and collects a
 * title, a cover, a location toggle, a share target and a sync-trend flag. startLive validates the
 * form and schedules background work, and requestStartLive uploads the cover and creates the room.
 * onStartLiveResult, reached through deliverStartLiveResult, restores the button and on success
 * hands the room to the owning LivePreviewPage and shares it.
 */
package com.yd.android.ydz.ulive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.CheckConfigResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;
import com.yd.android.ydz.framework.constant.GlobalModule;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareTarget;

public class StartLiveInfoViewManager implements BDLocationListener {
    private static final String TAG = "StartLiveInfoViewManager";
    protected ImageView closeButton;
    protected ImageView coverImage;
    protected EditText tweetInput;
    protected TextView chooseCoverButton;
    protected TextView locationButton;
    protected TextView startLiveButton;

    protected View placeholderView;
    protected ImageView weiboButton;
    protected ImageView wechatButton;
    protected ImageView circleButton;
    private ImageView cameraButton;
    /**
     * Set by setCover; startLive will not proceed while it is empty, and requestStartLive uploads
     * it.
     */
    private String coverUrl;
    private PlayLiveViewManager.LivePageHost pageHost;
    private LivePreviewPage owner;
    /**
     * Also decides whether requestStartLive attaches a location and whether this object is
     * registered with LocationManager.
     */
    private boolean locationEnabled;
    protected ViewGroup container;
    protected View rootView;
    private View syncTrendLayout;
    private ImageView syncTrendCheck;
    /**
     * Starts on; it is sent to createRoom and shown by syncTrendCheck.
     */
    private boolean syncTrend = true;
    /**
     * Null or one of weiboButton, wechatButton and circleButton; shareItem shares to whichever it
     * is.
     */
    private View selectedShare;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // turnOn starts true and becomes false when the flag is already set, so each click flips
            // that flag.
            boolean turnOn = true;
            int id = view.getId();
            if (id == R.id.iv_close) {
                StartLiveInfoViewManager.this.pageHost.finishPage();
            } else if (id == R.id.tv_choose_cover) {
                StartLiveInfoViewManager.this.pageHost.requestCoverImage();
            } else if (id == R.id.tv_location) {
                StartLiveInfoViewManager startLiveInfoViewManager = StartLiveInfoViewManager.this;
                if (StartLiveInfoViewManager.this.locationEnabled) {
                    turnOn = false;
                }
                startLiveInfoViewManager.setLocationEnabled(turnOn);
            } else if (id == R.id.tv_start_live) {
                StartLiveInfoViewManager.this.startLive();
            } else if (id == R.id.iv_share_to_weibo) {
                StartLiveInfoViewManager.this.selectShare(StartLiveInfoViewManager.this.weiboButton);
            } else if (id == R.id.iv_share_to_wechat) {
                StartLiveInfoViewManager.this.selectShare(StartLiveInfoViewManager.this.wechatButton);
            } else if (id == R.id.iv_share_to_circle) {
                StartLiveInfoViewManager.this.selectShare(StartLiveInfoViewManager.this.circleButton);
            } else if (id == R.id.iv_btn_camera) {
                StartLiveInfoViewManager.this.pageHost.switchCamera();
            } else if (view == StartLiveInfoViewManager.this.syncTrendLayout) {
                StartLiveInfoViewManager startLiveInfoViewManager = StartLiveInfoViewManager.this;
                if (StartLiveInfoViewManager.this.syncTrend) {
                    turnOn = false;
                }
                startLiveInfoViewManager.syncTrend = turnOn;
                StartLiveInfoViewManager.this.refreshSyncCheck();
            }
        }
    };

    public StartLiveInfoViewManager(ViewGroup container, PlayLiveViewManager.LivePageHost pageHost, LivePreviewPage owner) {
        this.container = container;
        this.pageHost = pageHost;
        this.owner = owner;
        // Inflated with attachToRoot false and added by hand on the next line, so the panel is
        // appended after the container's existing children.
        this.rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.live_living_start_live_info, container, false);
        container.addView(this.rootView);
        // bindViews must run before setLocationEnabled, which writes to locationButton; it also
        // leaves the start button disabled until the config arrives.
        bindViews(this.rootView);
        // Location starts on, so this object is registered with LocationManager right away.
        setLocationEnabled(true);
        this.coverImage.setVisibility(View.GONE);
        // The config result comes back through CheckConfigCallback and deliverConfigResult into
        // onConfigLoaded.
        DataFetcher.subscribeTo(this.pageHost.getBaseActivity(), LiveApi.fetchCheckConfig(), CheckConfigCallback.create(this));
    }

    private void selectShare(ImageView share) {
        // Tapping the already selected target clears the selection and resets all three icons.
        if (this.selectedShare == share) {
            this.weiboButton.setImageResource(R.drawable.live_weibo_default);
            this.wechatButton.setImageResource(R.drawable.live_friend_default);
            this.circleButton.setImageResource(R.drawable.live_circle_default);
            this.selectedShare = null;
            return;
        }
        if (share == this.weiboButton) {
            this.weiboButton.setImageResource(R.drawable.live_weibo_checked);
            this.wechatButton.setImageResource(R.drawable.live_friend_default);
            this.circleButton.setImageResource(R.drawable.live_circle_default);
        } else if (share == this.wechatButton) {
            // WeChat targets can be chosen only when the WeChat app is installed; otherwise the
            // method returns before touching icons or selection, so the previous choice stays.
            if (isWechatInstalled()) {
                this.weiboButton.setImageResource(R.drawable.live_weibo_default);
                this.wechatButton.setImageResource(R.drawable.live_friend_checked);
                this.circleButton.setImageResource(R.drawable.live_circle_default);
            } else {
                return;
            }
        } else if (share == this.circleButton && isWechatInstalled()) {
            this.weiboButton.setImageResource(R.drawable.live_weibo_default);
            this.wechatButton.setImageResource(R.drawable.live_friend_default);
            this.circleButton.setImageResource(R.drawable.live_circle_checked);
        } else {
            return;
        }
        this.selectedShare = share;
    }

    private boolean isWechatInstalled() {
        boolean installed = WXAPIFactory.createWXAPI(this.pageHost.getBaseActivity(), "YOUR_WECHAT_APP_ID").isWXAppInstalled();
        // Each tap on a WeChat target without the app shows this toast again.
        if (!installed) {
            ToastUtils.showText(this.pageHost.getBaseActivity(),
                    "\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1, \u65e0\u6cd5\u9009\u62e9\u6b21\u5206\u4eab\u9014\u5f84");
        }
        return installed;
    }

    private void onConfigLoaded(CheckConfigResult result) {
        // On a failed or empty result the start button stays disabled, as bindViews left it, and a
        // toast is shown.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            ToastUtils.showText(this.pageHost.getBaseActivity(),
                    "\u83b7\u53d6\u76f4\u64ad\u914d\u7f6e\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            return;
        }
        // The button follows the isOpenning flag of the config data, so a successful result can
        // still keep it disabled.
        this.startLiveButton.setEnabled(result.getData().isOpenning());
    }

    private void bindViews(View rootView) {
        this.closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        this.coverImage = (ImageView) rootView.findViewById(R.id.iv_live_cover);
        this.tweetInput = (EditText) rootView.findViewById(R.id.edt_live_tweet);
        this.chooseCoverButton = (TextView) rootView.findViewById(R.id.tv_choose_cover);
        this.locationButton = (TextView) rootView.findViewById(R.id.tv_location);
        this.startLiveButton = (TextView) rootView.findViewById(R.id.tv_start_live);
        this.weiboButton = (ImageView) rootView.findViewById(R.id.iv_share_to_weibo);
        this.wechatButton = (ImageView) rootView.findViewById(R.id.iv_share_to_wechat);
        this.circleButton = (ImageView) rootView.findViewById(R.id.iv_share_to_circle);
        this.cameraButton = (ImageView) rootView.findViewById(R.id.iv_btn_camera);
        this.syncTrendLayout = rootView.findViewById(R.id.layout_sync_trend);
        this.syncTrendCheck = (ImageView) this.syncTrendLayout.findViewById(R.id.iv_sync_trend);
        this.startLiveButton.setEnabled(false);
        // One listener serves all nine views and dispatches on id inside clickListener.
        ViewUtils.setClickListenerAll(this.clickListener, new View[]{this.closeButton, this.chooseCoverButton, this.locationButton, this.startLiveButton, this.cameraButton, this.weiboButton, this.wechatButton, this.circleButton, this.syncTrendLayout});
        refreshSyncCheck();
    }

    private void refreshSyncCheck() {
        this.syncTrendCheck.setImageResource(this.syncTrend ? R.drawable.img_square_select_orange_gou : R.drawable.img_square_select_gray_emtpy);
    }

    private void setLocationEnabled(boolean value) {
        this.locationEnabled = value;
        // Icon and text show the state; passing 0 for the other three drawables clears them.
        this.locationButton.setCompoundDrawablesWithIntrinsicBounds(value ? R.drawable.live_gps_open : R.drawable.live_gps_close, 0, 0, 0);
        this.locationButton.setText(value ? "定位开" : "定位关");
        if (value) {
            LocationManager.getInstance().addListener(this);
        } else {
            LocationManager.getInstance().removeListener(this);
        }
    }

    private void startLive() {
        String liveTitle = this.tweetInput.getText().toString().trim();
        // A blank title shows the input's hint as a toast; the title is checked before the cover.
        if (liveTitle.isEmpty()) {
            ToastUtils.showText(this.tweetInput.getContext(), this.tweetInput.getHint());
        } else if (StringUtils.isEmpty(this.coverUrl)) {
            ToastUtils.showText(this.tweetInput.getContext(), "\u8bf7\u4e0a\u4f20\u4e00\u5f20\u76f4\u64ad\u5c01\u9762\u56fe");
        } else {
            // Disabling the button blocks a second tap while the room is being created;
            // onStartLiveResult enables it again.
            this.startLiveButton.setEnabled(false);
            PopupsUtils.showMessage(this.pageHost.getBaseActivity(), "\u6b63\u5728\u51c6\u5907\u5f00\u64ad...");
            // Both the task and its callback are built around this manager, and the task also gets
            // the trimmed title.
            TaskScheduler.schedule(this.pageHost.getBaseActivity(), StartLiveTask.create(this, liveTitle), LiveIntroCallback2.create(this));
        }
    }

    // Runs in the background: uploads the cover and creates the live room.
    final LiveIntroItemResult requestStartLive(String liveTitle) {
        LiveIntroItem.LocationEntity locationEntity;
        PlaceInfo info = AppContext.currentPlace;
        // A location goes out only when location is on and a current place is known; otherwise
        // createRoom gets null.
        if (info != null && this.locationEnabled) {
            locationEntity = new LiveIntroItem.LocationEntity();
            locationEntity.setLatitude(info.getLatitude());
            locationEntity.setLongitude(info.getLongitude());
            locationEntity.setName(info.getName());
            locationEntity.setAddress(info.getAddress());
        } else {
            locationEntity = null;
        }
        // A failed upload or missing data returns null, which onStartLiveResult reports as a
        // failure, the same as an unsuccessful room result.
        IdUrlMsgResult bkg = GlobalModule.compressPicAndUploadInBkg(this.coverUrl, UserSession.getInstance().getUserId(), 101);
        if (bkg == null || bkg.getData() == null) {
            return null;
        }
        // createRoom gets the uploaded image's URL, not coverUrl itself.
        return LiveApi.createRoom(liveTitle, bkg.getData().getImgUrl(), this.syncTrend, locationEntity).execute();
    }

    private void onStartLiveResult(LiveIntroItemResult result) {
        // Button and progress dialog are restored on both outcomes, so a failed attempt can be
        // retried.
        this.startLiveButton.setEnabled(true);
        PopupsUtils.dismissDialog();
        if (result == null || !result.isSuccess()) {
            ToastUtils.showText(this.tweetInput.getContext(), "\u5f00\u64ad\u5931\u8d25, \u8bf7\u91cd\u8bd5");
        } else {
            shareItem(result.getData());
        }
    }

    /**
     * Each call replaces the previous cover; the image is loaded at 90 dp square, and the cover
     * view, hidden since the constructor, is made visible.
     */
    public void setCover(String coverUrl) {
        int defaultSize = DisplayUtils.dipToPx(90);
        this.coverUrl = coverUrl;
        ImageCacheUtils.preloadImage(coverUrl, defaultSize, defaultSize);
        ImageCacheUtils.loadImage(this.coverImage, this.coverUrl, defaultSize, defaultSize, R.drawable.ic_picture_loading);
        this.coverImage.setVisibility(View.VISIBLE);
    }

    private void shareItem(LiveIntroItem liveItem) {
        // Location is not needed once the room exists, so the listener is removed before the page
        // switches over.
        LocationManager.getInstance().removeListener(this);
        // The owner shows the live and starts recording before any share is sent.
        this.owner.onLiveItemReady(liveItem);
        if (this.selectedShare != null) {
            // The weibo button maps to SINA_WEIBO, the WeChat button to WECHAT and the circle
            // button to WECHAT_FRIENDS.
            if (this.selectedShare == this.weiboButton) {
                ShareContentFactory.shareLiveIntro(ShareTarget.SINA_WEIBO, liveItem);
            } else if (this.selectedShare == this.wechatButton) {
                ShareContentFactory.shareLiveIntro(ShareTarget.WECHAT, liveItem);
            } else if (this.selectedShare == this.circleButton) {
                ShareContentFactory.shareLiveIntro(ShareTarget.WECHAT_FRIENDS, liveItem);
            }
        }
    }

    public void stopLocationUpdates() {
        // LivePreviewPage.stopCountdown calls this so no location callbacks reach the manager
        // after the panel is dropped.
        LocationManager.getInstance().removeListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The passed location is not read; the name comes from AppContext.currentPlace and
        // replaces the button text only when it is non-empty.
        PlaceInfo info = AppContext.currentPlace;
        if (StringUtils.isNotEmpty(info.getName())) {
            this.locationButton.setText(info.getName());
        }
    }

    // Entry points for the result callbacks of this package.
    static void deliverConfigResult(StartLiveInfoViewManager manager, CheckConfigResult result) {
        // CheckConfigCallback reaches the private onConfigLoaded through this.
        manager.onConfigLoaded(result);
    }

    static void deliverStartLiveResult(StartLiveInfoViewManager manager, LiveIntroItemResult result) {
        // Lets a callback class reach the private onStartLiveResult.
        manager.onStartLiveResult(result);
    }
}
