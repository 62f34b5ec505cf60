/*
 * Stand-in for the Zego live SDK's auxiliary audio chunk (com.zego.zegoavkit2.AuxData), which no
 * registry serves: the PCM data a ZegoLiveCallback hands back from onAuxCallback to be mixed into
 * the published stream, with its format.
 */
package com.zego.zegoavkit2;

public class AuxData {

    public byte[] dataBuf;

    public int channelCount;

    public int sampleRate;
}
