/*
 * Stand-in for the Zego live SDK's native-side callback, which no registry serves. Only the given
 * ZegoAVKitJNI calls it (the app's ZegoAVKit stand-in loads no native library): the app callback
 * plus outside capture, recorded audio, device errors and live events.
 */
package com.zego.zegoavkit2.callback;

import java.nio.ByteBuffer;
import java.util.HashMap;

public interface ZegoLiveCallback_jni extends ZegoLiveCallback {

    int dequeueInputBuffer(int format, int width, int height);

    ByteBuffer getInputBuffer(int index);

    void queueInputBuffer(int index, int inputSize, int width, int height, int format);

    void onAudioRecordCallback(byte[] audioData, int dataLen, int sampleRate, int numChannels);

    void onDeviceError(String deviceName, int errorCode);

    void onLiveEvent(int type, HashMap<String, String> info);
}
