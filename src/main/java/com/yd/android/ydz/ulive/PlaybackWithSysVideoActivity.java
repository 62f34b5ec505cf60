/*
 * Plays one video URL in a UniversalVideoView with its media controller, for subclasses that call
 * setVideoPath after onCreate has bound the views. The activity registers itself as the view's
 * callback and keeps the fullscreen flag that the view reports. It hides the controller when
 * playback starts, records the position on pause and stops playback on destroy.
 */
package com.yd.android.ydz.ulive;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.yd.android.common.util.Logger;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseActivity;

public class PlaybackWithSysVideoActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

	private static final String TAG = "PlaybackWithSysVideoActivity";

	private FrameLayout mLayoutVideoContainer;
	private UniversalVideoView mVideoView;
	private UniversalMediaController mMediaController;

	/**
	 * Position read in onPause. It stays 0 until the first pause, and onResume treats 0 as nothing
	 * saved.
	 */
	private int mCurrentPosition;

	/**
	 * Last fullscreen state reported through onScaleChange.
	 */
	private boolean mFullscreen;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ulive_activity_playback_sys_video);

		mLayoutVideoContainer = (FrameLayout) findViewById(R.id.layout_video_container);
		mVideoView = ( UniversalVideoView) findViewById(R.id.vv_videoView);
		mMediaController = (UniversalMediaController) findViewById(R.id.mc_media_controller);
		// The controller has to be attached before setVideoPath starts playback, so that the view
		// can drive it.
		mVideoView.setMediaController(mMediaController);
		// Registering this activity routes the view's scale, start, pause and buffering events to
		// the overrides below.
		mVideoView.setVideoViewCallback(this);
	}


	/**
	 * Must run after onCreate, because mVideoView is assigned there. Playback begins as soon as
	 * the path is set.
	 */
	protected void setVideoPath(String url){
		mVideoView.setVideoPath(url);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	public FrameLayout getRootView() {
		return mLayoutVideoContainer;
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
		this.mFullscreen = isFullscreen;
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		Logger.debug(TAG, "onPause UniversalVideoView callback");
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
		Logger.debug(TAG, "onStart UniversalVideoView callback");
		mMediaController.hide();
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
		Logger.debug(TAG, "onBufferingStart UniversalVideoView callback");
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
		Logger.debug(TAG, "onBufferingEnd UniversalVideoView callback");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mVideoView is null only if onCreate did not reach findViewById.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mVideoView != null) {
			mCurrentPosition = mVideoView.getCurrentPosition();
			Logger.debug(TAG, "lookplayback activity onPause pos=" + mCurrentPosition);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A saved position of 0 means none was captured, so nothing is logged.
		if (mVideoView != null && mCurrentPosition > 0) {
			Logger.debug(TAG, "lookplayback activity onResume pos=" + mCurrentPosition);
		}
	}

	public void close(View view) {
		finish();

	}
}
