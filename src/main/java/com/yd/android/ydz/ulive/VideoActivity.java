/*
 * Plays one recorded live video described by a LiveIntroItem carried in the launching intent.
 * startActivity packs the item and starts the screen from the application context, which Android
 * allows only with FLAG_ACTIVITY_NEW_TASK. onCreate configures the UVideoView and points it at the
 * item's file. Playback events return through onEvent, and onDestroy mutes, stops and releases the
 * player.
 */
package com.yd.android.ydz.ulive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ucloud.player.widget.v2.UVideoView;
import com.yd.android.common.AppContext;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

public class VideoActivity extends BaseActivity implements UVideoView.Callback {

    private UVideoView mVideoView;
    private UliveSettings mSettings;
    private LiveIntroItem mLiveIntroItem;

    private static final String TAG = "VideoActivity";

    public static void startActivity(LiveIntroItem item) {
        Intent intent = new Intent(AppContext.getContext(), VideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This uses the Serializable overload; onCreate reads the item back with
        // getSerializableExtra under the same key.
        intent.putExtra(KEY_LIVE_INTRO, item);
        AppContext.getContext().startActivity(intent);
    }

    private static final String KEY_LIVE_INTRO = "key_live_intro";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ulive_activity_play);

        // The item is read without a null check, and the path below dereferences it, so the
        // activity needs this extra.
        mLiveIntroItem = (LiveIntroItem) getIntent().getSerializableExtra(KEY_LIVE_INTRO);

        mVideoView = (UVideoView) findViewById(R.id.videoview);
        mSettings = new UliveSettings(this);
        mVideoView.setPlayType(UVideoView.PlayType.NORMAL);
        mVideoView.setPlayMode(UVideoView.PlayMode.NORMAL);
        // 图像的长宽比
        mVideoView.setRatio(2);
        // 解码器
        mVideoView.setDecoder(1);
        // 播放状态反馈与错误管理
        mVideoView.registerCallback(this);
        // 添加播放文件
        mVideoView.setVideoPath(mLiveIntroItem.getVideoDomain() + "/" + mLiveIntroItem.getId() + ".mp4");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.setVolume(0, 0);
            mVideoView.stopPlayback();
            mVideoView.release(true);
        }
    }

    @Override
    public void onEvent(int what, String detail) {
        Logger.debug(TAG, "lookULive what:" + what + ", message:" + detail);
        // Every event is logged first; only event 5 is acted on, by showing its detail in an error
        // toast and closing the screen.
        switch (what) {
            case 5:
                ToastUtils.show(this, "播放出错, " + detail);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Its public void signature with one View parameter is the shape a layout android:onClick
     * attribute can call.
     */
    public void close(View view) {
        finish();
    }
}
