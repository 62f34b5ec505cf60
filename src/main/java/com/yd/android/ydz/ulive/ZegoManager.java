/*
 * Holds one ZegoAVKit for the process and configures it once. getInstance builds the manager on
 * first use, and its constructor already creates the kit; initSdk then stores the config, turns
 * the test environment off, sets the log level, initialises the kit with app id and key, and
 * applies a high-level AV config. While a config is stored, later initSdk calls return true
 * without touching the kit, so a different config takes effect only after release.
 */
package com.yd.android.ydz.ulive;

import android.content.Context;

import com.yd.android.common.util.Logger;
import com.yd.android.ydz.framework.cloudapi.data.live.ZegoConfig;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

public class ZegoManager {

    private static final String logTag = "ZegoApiManager";

    private static ZegoManager instance = null;

    private ZegoAVKit avKit;
    private ZegoConfig config;

    private ZegoManager() {
        avKit = new ZegoAVKit();
    }

    public static ZegoManager getInstance() {
        if (instance == null) {
            synchronized (ZegoManager.class) {
                if (instance == null) {
                    instance = new ZegoManager();
                }
            }
        }
        return instance;
    }

    public ZegoConfig getConfig() {
        return config;
    }

    public boolean isConfigured() {
        return config != null;
    }

    public boolean initSdk(Context context, ZegoConfig config) {
        if (this.config != null) {
            return true;
        }

        // A null config, or one without a key, leaves the manager unconfigured and returns false.
        if (config == null || !config.hasKey()) {
            return false;
        }

        // Recreates the kit when release has set it to null.
        if (avKit == null) {
            avKit = new ZegoAVKit();
        }
        this.config = config;
        avKit.setTestEnv(false);
        avKit.setLogLevel(context, 4, null);
        Logger.debug(logTag, "zegoLive initSDK " + config.getAppId());
        avKit.init(config.getAppId(), config.getAppKeyByte(), context);
        avKit.setAVConfig(new ZegoAvConfig(ZegoAvConfig.Level.High));
        return true;
    }

    public void release() {
        // Afterwards getAvKit returns null, and initSdk must run again before setAvConfig is
        // called.
        avKit.unInit();
        avKit = null;
        config = null;
    }

    public ZegoAVKit getAvKit() {
        return avKit;
    }

    public void setAvConfig(ZegoAvConfig config) {
        avKit.setAVConfig(config);
    }
}
