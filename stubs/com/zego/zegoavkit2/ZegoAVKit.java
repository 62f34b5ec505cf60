/*
 * Stand-in for the Zego live SDK's engine (com.zego.zegoavkit2.ZegoAVKit), which no registry serves.
 * The SDK is a camera, an encoder, a player and Zego's servers, none of which is rebuilt: this
 * plain stand-in loads no native library (the given ZegoAVKitJNI is left unused), draws nothing
 * into the views it is given and sends no media. It keeps the state the app drives (initialised,
 * the channel logged into, the published stream, the played streams and their views) and reports
 * on the main thread the callbacks the app waits for: a login succeeds once initialised, a publish
 * or a play succeeds inside a channel (a played stream then reports its view's size as the video
 * size), a stop reports ZegoStreamStopFlag.StopNormally, and a snapshot is a black picture of the
 * view's size.
 */
package com.zego.zegoavkit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoCameraCaptureRotation;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoFilter;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZegoAVKit {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ZegoRemoteViewIndex, View> remoteViews = new HashMap<>();
    /** Played stream id to the index whose view shows it. */
    private final Map<String, ZegoRemoteViewIndex> playing = new LinkedHashMap<>();
    private ZegoLiveCallback callback;
    private boolean initialised;
    private String channel;
    private String publishStreamID;
    private String publishTitle;
    private View localView;

    public boolean init(int appID, byte[] signKey, Context context) {
        initialised = signKey != null && signKey.length > 0;
        return initialised;
    }

    public boolean unInit() {
        logoutChannel();
        initialised = false;
        return true;
    }

    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty here, unlike the SDK, which switches to its test servers; this stub reaches no server
     * either way.
     */
    public void setTestEnv(boolean enable) {
    }

    /**
     * Ignored here, so nothing is logged, whereas the SDK writes its log under logPath.
     */
    public void setLogLevel(Context context, int level, String logPath) {
    }

    /**
     * The config is ignored and only the init result is returned, whereas the SDK applies the
     * video settings of the level.
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        return initialised;
    }

    /** Reports onLoginChannel: 0 once initialised with a key, 1 before. */
    public boolean loginChannel(ZegoUser user, final String channel) {
        final int errorCode = initialised && channel != null ? 0 : 1;
        if (errorCode == 0) {
            this.channel = channel;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginChannel(channel, errorCode);
            }
        });
        return errorCode == 0;
    }

    /** Leaves the channel; what was published or played there ends with it, unreported. */
    public boolean logoutChannel() {
        channel = null;
        publishStreamID = null;
        playing.clear();
        return true;
    }

    public boolean setLocalView(View view) {
        localView = view;
        return true;
    }

    public boolean setLocalViewMode(ZegoVideoViewMode mode) {
        return true;
    }

    public boolean setRemoteView(ZegoRemoteViewIndex index, View view) {
        remoteViews.put(index, view);
        return true;
    }

    public boolean setRemoteViewMode(ZegoRemoteViewIndex index, ZegoVideoViewMode mode) {
        return true;
    }

    /**
     * True as soon as a local view is set, whereas the SDK opens the camera for the preview; this
     * stub never does.
     */
    public boolean startPreview() {
        return localView != null;
    }

    public boolean stopPreview() {
        return true;
    }

    /**
     * This and the other camera, torch, mic, speaker, beauty, filter and rotation setters change
     * nothing here and always return true, whereas the SDK applies them to capture or playback.
     */
    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean enableTorch(boolean enable) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    public boolean enableBeautifying(int feature) {
        return true;
    }

    public boolean setFilter(ZegoFilter filter) {
        return true;
    }

    public boolean setDisplayRotation(ZegoCameraCaptureRotation rotation) {
        return true;
    }

    /** Inside a channel, reports onPublishSucc with the stream id in its info. */
    public boolean startPublish(final String title, final String streamID) {
        if (channel == null) {
            return false;
        }
        publishStreamID = streamID;
        publishTitle = title;
        final HashMap<String, Object> info = new HashMap<>();
        info.put("streamID", streamID);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPublishSucc(streamID, title, info);
            }
        });
        return true;
    }

    public boolean stopPublish() {
        final String streamID = publishStreamID;
        final String title = publishTitle;
        if (streamID == null) {
            return false;
        }
        publishStreamID = null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPublishStop(ZegoAVKitCommon.ZegoStreamStopFlag.StopNormally.code, streamID, title);
            }
        });
        return true;
    }

    /** Inside a channel, reports onPlaySucc, then the size of the index's view as the video size. */
    public boolean startPlayStream(final String streamID, ZegoRemoteViewIndex index) {
        final String playChannel = channel;
        if (playChannel == null || index == null) {
            return false;
        }
        playing.put(streamID, index);
        final View view = remoteViews.get(index);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPlaySucc(streamID, playChannel);
                if (view != null) {
                    callback.onVideoSizeChanged(streamID, view.getWidth(), view.getHeight());
                }
            }
        });
        return true;
    }

    public boolean stopPlayStream(final String streamID) {
        final String playChannel = channel;
        if (playing.remove(streamID) == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPlayStop(ZegoAVKitCommon.ZegoStreamStopFlag.StopNormally.code, streamID, playChannel);
            }
        });
        return true;
    }

    public boolean takeLocalViewSnapshot() {
        final Bitmap bitmap = blankOf(localView);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onTakeLocalViewSnapshot(bitmap);
            }
        });
        return true;
    }

    public boolean takeRemoteViewSnapshot(final ZegoRemoteViewIndex index) {
        final Bitmap bitmap = playing.containsValue(index) ? blankOf(remoteViews.get(index)) : null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onTakeRemoteViewSnapshot(bitmap, index);
            }
        });
        return true;
    }

    /** Nothing is drawn into the views, so a snapshot is black; null without a sized view. */
    private static Bitmap blankOf(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private void post(final Runnable report) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    report.run();
                }
            }
        });
    }
}
