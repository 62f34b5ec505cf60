/*
 * Cloud-stored record describing an app update: an integer version, a download URL for the package
 * and a description text. Each value is read and written under its key constant.
 */
package com.yd.android.ydz.chat.entity.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("UpdateInfo")
public class UpdateInfo extends AVObject {

    public static String VERSION_KEY = "version";
    public static String APK_URL_KEY = "apkUrl";
    public static final String DESC_KEY = "desc";

    public int getVersion() {
        return getInt(VERSION_KEY);
    }

    public void setVersion(int version) {
        put(VERSION_KEY, version);
    }

    public String getApkUrl() {
        return getString(APK_URL_KEY);
    }

    public void setApkUrl(String verUrl) {
        put(APK_URL_KEY, verUrl);
    }

    public String getDesc() {
        return getString(DESC_KEY);
    }

    public void setDesc(String desc) {
        put(DESC_KEY, desc);
    }
}
