/*
 * Maps each share target to its ordinal as a code and back; fromCode(-1) or fromCode(9) gives
 * NONE, so reordering the constants changes every code.
 */
package com.yd.android.ydz.share;

/**
 * 分享目标. The code travels in ShareMainActivity's intent; an unknown code is NONE.
 */
public enum ShareTarget {
    NONE, WECHAT, WECHAT_FRIENDS, SINA_WEIBO;

    public int getCode() {
        return ordinal();
    }

    public static ShareTarget fromCode(int code) {
        ShareTarget[] targets = values();
        return code >= 0 && code < targets.length ? targets[code] : NONE;
    }
}
