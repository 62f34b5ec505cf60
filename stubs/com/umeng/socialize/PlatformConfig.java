/*
 * Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig), which no
 * registry serves. Sharing and sign-in are outside services here, so the keys go nowhere.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
