/*
 * Base for live-stream publishing screens: it shows the room layout with the screen kept on, binds
 * the info text views and leaves engine setup to the subclass through initEnv, which runs last in
 * onCreate. As the streaming state listener it turns engine callbacks into log lines, toasts and,
 * while sShowInfoView is on, live readouts of recorded time, bitrate, unstable-network counts and
 * a stream summary. mEasyStreaming, mSettings and mStreamingProfile are never assigned in this
 * class. The lifecycle methods pause and resume or destroy the engine and may release the
 * ZegoManager session.
 */
package com.yd.android.ydz.ulive;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.util.StringUtils;
import com.ucloud.live.UEasyStreaming;
import com.ucloud.live.UStreamingProfile;
import com.ucloud.live.internal.api.EasyStreaming;
import com.ucloud.live.widget.UAspectFrameLayout;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseActivity;

public abstract class BasePublishActivity extends BaseActivity implements EasyStreaming.UStreamingStateListener {

    /**
     * Codes not listed are ignored. Codes 1006 and 1004 parse msg's text as a long, so a
     * non-numeric message throws NumberFormatException.
     */
    @Override
    public void onStateChanged(int what, Object msg) {
        // 推流状态码
        switch (what) {
            case 260:
                Logger.debug(TAG, msg.toString());
                break;
            case 907:
                Logger.debug(TAG, msg.toString());
                break;
            case 906:
                Logger.error(TAG, "prepare error, the publish stream id may be reuse, server error, try change one.");
                // Besides the log line, this error is shown to the user as a toast.
                ToastUtils.show(this, "the publish stream id may be reuse, server error, try change one.");
                break;
            case 1000:
                Logger.debug(TAG, msg.toString());
                // Each time this code arrives, the stream summary is redrawn through
                // handleShowStreamingInfo.
                handleShowStreamingInfo();
                break;
            case 1005:
                ToastUtils.show(this, msg.toString());
                break;
            case 1014:
                Logger.error(TAG, "MEDIA_ERROR_CAMERA_PREVIEW:" + msg.toString());
                break;
            case 267:
                // This runs only when an engine exists and the info display is on; the label gets
                // the engine's unstable-network count and a toast warns the user.
                if (mEasyStreaming != null && sShowInfoView) {
                    mTvBufferOverfloInfo.setText("unstable network stats:" + mEasyStreaming.getNetworkUnstableStats());
                    Logger.warn(TAG, "unstable network");
                    ToastUtils.show(this, "unstable network");
                }
                break;
            case 1006:
                if (mTvRecordedTime != null && sShowInfoView) {
                    mTvRecordedTime.setVisibility(View.VISIBLE);
                    // The recorded time arrives as numeric text, is converted to a long and is
                    // formatted by StringUtils.getTimeFormatString.
                    String recordedTimeStr = StringUtils.getTimeFormatString(Long.valueOf(msg.toString()));
                    mTvRecordedTime.setText(recordedTimeStr);
                }
                break;
            case 1004:
                if (mTvBitrate != null && sShowInfoView) {
                    mTvBitrate.setVisibility(View.VISIBLE);
                    long bytes = Long.valueOf(msg.toString());
                    // Values above 1024 bytes show whole kilobytes and others show raw bytes: 1536
                    // gives "1K/s" with the remainder dropped, while 1024 stays "1024B/s".
                    if (bytes > 1024) {
                        long kBytes = bytes / 1024;
                        mTvBitrate.setText(kBytes + "K/s");
                    } else {
                        mTvBitrate.setText(bytes + "B/s");
                    }
                }
                break;
        }
    }

    protected UEasyStreaming mEasyStreaming;
    protected UAspectFrameLayout mPreviewContainer;
    protected TextView mTvOutputStreamInfo;
    protected TextView mTvRecordedTime;
    protected TextView mTvBitrate;
    protected TextView mTvBufferOverfloInfo;
    /**
     * onDestroy and handleShowStreamingInfo read this without a null check, so it must be assigned
     * before either runs.
     */
    protected UliveSettings mSettings;
    protected UStreamingProfile mStreamingProfile;
    private static final String TAG = "BasePublishActivity";
    /**
     * A static switch shared by all instances; while it is false, none of the info readouts are
     * touched.
     */
    public static boolean sShowInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ulive_activity_layout_live_room_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // init runs after setContentView so the lookups find the views, and initEnv runs after
        // initView so subclasses can use the bound fields.
        init();
    }

    private void init() {
        initView();
        initEnv();
    }

    private void initView() {
        mTvBitrate = (TextView) findViewById(R.id.bitrate_txtv);
        mPreviewContainer = (UAspectFrameLayout) findViewById(R.id.container);
        mTvRecordedTime = (TextView) findViewById(R.id.recorded_time_txtv);
        mTvOutputStreamInfo = (TextView) findViewById(R.id.output_url_txtv);
        mTvBufferOverfloInfo = (TextView) findViewById(R.id.network_overflow_count);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity returns to the foreground the engine is paused, then resumed 300 ms
        // later on the UI thread through the decor view. The inner null check covers the engine
        // being cleared during that delay.
        if (mEasyStreaming != null) {
            mEasyStreaming.onPause();
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEasyStreaming != null)
                        mEasyStreaming.onResume();
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // needReleaseSession decides whether the shared ZegoManager instance is released; the
        // engine, if one was created, is destroyed after that.
        if (mSettings.needReleaseSession()) {
            ZegoManager.getInstance().release();
        }
        if (mEasyStreaming != null) {
            mEasyStreaming.onDestroy();
        }
    }

    /**
     * Maps the four preset values to names and anything else to its decimal text: 600 gives
     * "VIDEO_BITRATE_MEDIUM" and 500 gives "500".
     */
    public String bitrateMode(int bitrateMode) {
        String videoBitrateModeStr = "";
        switch (bitrateMode) {
            case 200:
                videoBitrateModeStr = "VIDEO_BITRATE_LOW";
                break;
            case 400:
                videoBitrateModeStr = "VIDEO_BITRATE_NORMAL";
                break;
            case 600:
                videoBitrateModeStr = "VIDEO_BITRATE_MEDIUM";
                break;
            case 800:
                videoBitrateModeStr = "VIDEO_BITRATE_HIGH";
                break;
            default:
                videoBitrateModeStr += bitrateMode;
                break;
        }
        return videoBitrateModeStr;
    }

    public void handleShowStreamingInfo() {
        if (mTvOutputStreamInfo != null && sShowInfoView && mStreamingProfile != null) {
            mTvOutputStreamInfo.setVisibility(View.VISIBLE);
            String info =
                    "video width:" + mSettings.getVideoWidth() + "\n" +
                            "video height:" + mSettings.getVideoHeight() + "\n" +
                            "video bitrate:" + bitrateMode(mSettings.getVideoBitrate()) + "\n" +
                            "video fps:" + mSettings.getVideoFps() + "\n" +
                            "url:" + "rtmp://" + mStreamingProfile.getStream().getPublishDomain()
                            + "/" + mStreamingProfile.getStream().getStreamId() + "\n" +
                            "brand:" + DeviceUtils.getDeviceBrand() + "_" + DeviceUtils.getDeviceModel() + "\n" +
                            "sdk version:" + "1.3.1" + "\n" +
                            "android sdk version:" + Build.VERSION.SDK_INT + "\n" +
                            "codec type:" + (((Object) this instanceof PublishLivingActivity) ? "mediacodec" : "x264");
            mTvOutputStreamInfo.setText(info);
        }
    }

    /**
     * 初始化
     */
    public abstract void initEnv();

}
