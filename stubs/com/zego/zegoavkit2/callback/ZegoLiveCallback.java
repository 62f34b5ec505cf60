/*
 * Stand-in for the Zego live SDK's callback (com.zego.zegoavkit2.callback.ZegoLiveCallback), which
 * no registry serves: what a ZegoAVKit reports about the channel, the published and the played
 * streams and the snapshots.
 */
package com.zego.zegoavkit2.callback;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;

import java.util.HashMap;

public interface ZegoLiveCallback {

    /** errorCode 0: logged in. */
    void onLoginChannel(String channel, int errorCode);

    void onPublishSucc(String streamID, String title, HashMap<String, Object> info);

    /** errorCode is a ZegoStreamStopFlag code. */
    void onPublishStop(int errorCode, String streamID, String title);

    void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info);

    void onPlaySucc(String streamID, String channel);

    /** errorCode is a ZegoStreamStopFlag code. */
    void onPlayStop(int errorCode, String streamID, String channel);

    void onVideoSizeChanged(String streamID, int width, int height);

    void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoRemoteViewIndex index);

    void onTakeLocalViewSnapshot(Bitmap bitmap);

    void onCaptureVideoSize(int width, int height);

    void onPlayQualityUpdate(String streamID, int quality, double videoBitrate, double audioBitrate);

    void onPublishQulityUpdate(String streamID, int quality, double videoBitrate, double audioBitrate);

    /** Audio to mix into the published stream, or null for none. */
    AuxData onAuxCallback(int dataLen);
}
