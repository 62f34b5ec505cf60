/*
 * Gson model of an update check result: whether an update is needed or forced, the new version
 * string, its description and download address, all read-only once parsed.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

/**
 * 应用版本信息
 */
public class AppVersion {

    @SerializedName("need_update")
    private boolean mNeedUpdate;

    @SerializedName("version")
    private String mVersion;

    @SerializedName("update_desc")
    private String mUpdateDesc;

    @SerializedName("down_url")
    private String mDownUrl;

    @SerializedName("force_update")
    private boolean mForceUpdate;

    public AppVersion() {
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getUpdateDesc() {
        return mUpdateDesc;
    }

    public String getDownUrl() {
        return mDownUrl;
    }

    public boolean isForceUpdate() {
        return mForceUpdate;
    }

    /**
     * Drops everything from the last dot onward, e.g. "2.1.7" becomes "2.1"; a null version, one
     * with no dot, or one whose only dot is at index 0 comes back unchanged.
     */
    public String getVersionWithoutDate() {
        String version = mVersion;
        if (mVersion != null) {
            int lastPoint = mVersion.lastIndexOf('.');
            if (lastPoint > 0) {
                version = mVersion.substring(0, lastPoint);
            }
        }
        return version;
    }
}
