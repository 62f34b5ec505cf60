/*
 * Pairs two VideoInfo records parsed by Gson, one from common_video and one from vr_video; either
 * getter returns null when its key was absent.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiVideo implements Serializable {

    @SerializedName("common_video")
    private VideoInfo mCommonVideo;

    @SerializedName("vr_video")
    private VideoInfo mVrVideo;

    public VideoInfo getVrVideo() {
        return mVrVideo;
    }

    public VideoInfo getCommonVideo() {
        return mCommonVideo;
    }
}
