/*
 * Gson-mapped pair of the JSON "openning" flag and a description string, readable only through
 * getters.
 */
package com.yd.android.ydz.framework.cloudapi.data.live;

import com.google.gson.annotations.SerializedName;

public class CheckConfig {
    @SerializedName("openning")
    private boolean mOpenning;

    @SerializedName("desc")
    private String mDesc;

    public boolean isOpenning() {
        return mOpenning;
    }

    public String getDesc() {
        return mDesc;
    }
}
