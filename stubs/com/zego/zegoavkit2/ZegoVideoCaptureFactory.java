/*
 * Stand-in for the Zego live SDK's outside video capture factory, which no registry serves. Only
 * the given ZegoAVKitJNI names the type; nothing in the app makes one.
 */
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {
}
