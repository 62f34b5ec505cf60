/*
 * Serializable Gson model of an advert with image, target, display duration and frequency read
 * from the API. The last display time is the only field with a setter, so callers can record when
 * the advert was shown and keep that value through serialization.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告
 */
public class Advert implements Serializable {

    @SerializedName("img")
    private String mImg;
    @SerializedName("go")
    private String mGo;
    @SerializedName("duration")
    private int mDuration;
    @SerializedName("freq")
    private int mFreq;

    @SerializedName("last_display_time")
    private long mLastDisplayTimeMs;

    public Advert() {
    }

    public long getLastDisplayTimeMs() {
        return mLastDisplayTimeMs;
    }

    public void setLastDisplayTimeMs(long lastDisplayTimeMs) {
        mLastDisplayTimeMs = lastDisplayTimeMs;
    }

    public String getImg() {
        return mImg;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getFreq() {
        return mFreq;
    }

    public String getGo() {
        return mGo;
    }
}
