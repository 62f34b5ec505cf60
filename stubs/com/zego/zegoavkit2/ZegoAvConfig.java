/*
 * Stand-in for the Zego live SDK's video settings (com.zego.zegoavkit2.ZegoAvConfig), which no
 * registry serves: the quality level a ZegoAVKit encodes with.
 */
package com.zego.zegoavkit2;

public class ZegoAvConfig {

    public enum Level {
        High
    }

    /** The stand-in encodes nothing, so the level changes nothing. */
    public ZegoAvConfig(Level level) {
    }
}
