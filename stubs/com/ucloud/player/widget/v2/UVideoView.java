/*
 * Stand-in for the UCloud player SDK's video view (a decoder and a renderer), which no registry
 * serves and which is not rebuilt: a view that shows nothing. It takes the path and the play
 * settings, plays nothing and so reports no event to its callbacks.
 */
package com.ucloud.player.widget.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UVideoView extends FrameLayout {

    public enum PlayType {
        NORMAL
    }

    public enum PlayMode {
        NORMAL
    }

    public interface Callback {
        void onEvent(int what, String message);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private String videoPath;

    public UVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayType(PlayType playType) {
    }

    public void setPlayMode(PlayMode playMode) {
    }

    public void setRatio(int ratio) {
    }

    public void setDecoder(int decoder) {
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * This is empty, while the UCloud player sets its left and right volume with it.
     */
    public void setVolume(float left, float right) {
    }

    public void stopPlayback() {
        videoPath = null;
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        callbacks.clear();
    }
}
