/*
 * Stand-in for UniversalVideoView's video view (a player and a renderer), which no registry serves
 * and which is not rebuilt: start() plays the path set, stopPlayback() stops and lets the player
 * go. A plain stand-in: the view shows nothing, a
 * start reports onStart to the callback on the main thread, and the position is the time played.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalVideoView extends FrameLayout {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UniversalMediaController mediaController;
    private VideoViewCallback callback;
    private String videoPath;
    /** When the current play began, or -1 while not playing. */
    private long startedAt = -1;
    private int playedMs;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        // Only kept here, unlike UniversalVideoView, which attaches the controller and drives its
        // loading and playing states; this stub never calls it.
        mediaController = controller;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        playedMs = 0;
    }

    /** Starts playing the path set; nothing without one. */
    public void start() {
        if (videoPath == null || startedAt >= 0) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Passes null where UniversalVideoView passes its MediaPlayer, so callbacks
                    // must not use the argument.
                    callback.onStart(null);
                }
            }
        });
    }

    /** Stops playing and lets the player go. */
    public void stopPlayback() {
        playedMs = getCurrentPosition();
        startedAt = -1;
        videoPath = null;
    }

    public int getCurrentPosition() {
        return startedAt < 0 ? playedMs : playedMs + (int) (SystemClock.uptimeMillis() - startedAt);
    }
}
