/*
 * Stand-in for the Umeng share SDK's platform names (com.umeng.socialize.bean.SHARE_MEDIA), which
 * no registry serves: the platforms the app shares to and signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK
}
