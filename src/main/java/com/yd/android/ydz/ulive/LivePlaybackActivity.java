/*
 * Plays a recorded live broadcast. The anchor info overlay and a "正在回放" tag are added over the
 * player root, then the live intro is read from the intent or, when absent, fetched as room detail
 * by id. updateView fills in the avatar, nickname, viewer count and video path from the intro. A
 * tap on the avatar opens a user dialog and a tap on the share icon shares the live; both are
 * ignored until the intro is loaded.
 */
package com.yd.android.ydz.ulive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;

public class LivePlaybackActivity extends PlaybackWithSysVideoActivity implements View.OnClickListener {

    private static final String KEY_LIVE_ID = "rid";
    private static final String KEY_LIVE_INTRO = "key_live_intro";

    private LiveIntroItem mLiveIntroItem;

    protected UserAvatarView uavAvatar;
    protected TextView tvNickname;
    protected TextView tvSubtitle;

    /**
     * The activity is started from the application context, which Android allows only with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(LiveIntroItem intro) {
        Intent intent = new Intent(AppContext.getContext(), LivePlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_LIVE_INTRO, intro);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * No intro is passed here, so onCreate fetches the room detail by id instead.
     */
    public static void startActivity(long liveId, String videoId) {
        Intent intent = new Intent(AppContext.getContext(), LivePlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_LIVE_ID, liveId);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootView = getRootView();
        View view = LayoutInflater.from(this).inflate(R.layout.live_anchor_player, rootView, false);
        rootView.addView(view);
        initView();
        TextView tvLiveReplayTag = new TextView(this);
        tvLiveReplayTag.setText("正在回放");
        tvLiveReplayTag.setBackgroundResource(R.drawable.xml_bkg_live_prompt_right_corner);
        tvLiveReplayTag.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams liveTagParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tag sits 70 dp below the top, at the left edge, which is the default FrameLayout
        // gravity.
        liveTagParams.topMargin = DisplayUtils.dipToPx(70);
        tvLiveReplayTag.setPadding(
                DisplayUtils.dipToPx(10),
                DisplayUtils.dipToPx(5),
                DisplayUtils.dipToPx(10),
                DisplayUtils.dipToPx(5));
        rootView.addView(tvLiveReplayTag, liveTagParams);
        mLiveIntroItem = ((LiveIntroItem) getIntent().getSerializableExtra(KEY_LIVE_INTRO));
        long liveId = getArgumentId();
        // When an intro was passed, its id is used and no fetch is made.
        if (mLiveIntroItem != null) {
            liveId = mLiveIntroItem.getId();
            updateView();
        } else {
            // start remote pull
            DataFetcher.fetchInto(this, LiveApi.fetchRoomDetail(liveId), this::onRoomDetailLoaded);
        }
    }

    /**
     * On failure there is nothing to play, so a toast is shown and the activity finishes.
     */
    final void onRoomDetailLoaded(LiveIntroItemResult result) {
        if (result != null && result.isSuccess()) {
            mLiveIntroItem = result.getData();
            updateView();
        } else {
            ToastUtils.showText(this, "获取视频详情失败, 请重试");
            finish();
        }
    }

    private void updateView() {
        AvatarBinder.bind(mLiveIntroItem.getUser(), uavAvatar, tvNickname);
        tvSubtitle.setText(String.format("%d人看过", mLiveIntroItem.getViewerCount()));
        String replayUrl = mLiveIntroItem.getReplayUrl();
        // When no replay URL is given, the path is built from the video domain and the id. For
        // example, domain D and id 42 give D + "/42.mp4".
        if (StringUtils.isEmpty(replayUrl)) {
            replayUrl = mLiveIntroItem.getVideoDomain() + "/" + mLiveIntroItem.getId() + ".mp4";
        }
        setVideoPath(replayUrl);
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until the intro is set, either from the intent or by
        // onRoomDetailLoaded.
        if (mLiveIntroItem == null) {
            return;
        }
        int vid = v.getId();
        User user = mLiveIntroItem.getUser();
        if (vid == R.id.uav_avatar) {
            new UserInfoDialog(this, mLiveIntroItem.getId(), user.getUserId()).show();
        } else if (vid == R.id.iv_share) {
            EntryNavigator.shareLive(this, mLiveIntroItem);
        }
    }

    private void initView() {
        uavAvatar = (UserAvatarView) findViewById(R.id.uav_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        uavAvatar.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }
}
