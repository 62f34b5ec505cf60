/*
 * Stand-in for the Zego live SDK's stream mixing entry, which no registry serves. Only the given
 * ZegoAVKitJNI names the type; nothing in the app mixes streams.
 */
package com.zego.zegoavkit2.entity;

public class MixStreamInfo {
}
