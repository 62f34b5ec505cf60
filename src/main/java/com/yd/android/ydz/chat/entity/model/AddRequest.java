/*
 * Cloud-stored record that links a sending user to a receiving user and carries an integer status,
 * where 0 means pending and 1 means accepted. The key constants name the stored fields, so queries
 * and accessors use the same strings.
 */
package com.yd.android.ydz.chat.entity.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("AddRequest")
public class AddRequest extends AVObject {
    /**
     * pending对象
     */
    public static final int STATUS_PENDING = 0;
    /**
     * 已通过
     */
    public static final int STATUS_ACCEPTED = 1;

    public static final String FROM_USER_KEY = "fromUser";
    public static final String TO_USER_KEY = "toUser";
    public static final String STATUS_KEY = "status";

    AVUser fromUserCache;
    AVUser toUserCache;

    /**
     * Synchronized, so concurrent callers fill the cache only once. Once a user is cached, it is
     * returned without reading the record again.
     */
    public synchronized AVUser getFromUser() {
        if (fromUserCache == null) {
            fromUserCache = getAVUser(FROM_USER_KEY, AVUser.class);
        }

        return fromUserCache;
    }

    public void setFromUser(AVUser fromUser) {
        put(FROM_USER_KEY, fromUser);
    }

    public synchronized AVUser getToUser() {
        if (toUserCache == null) {
            toUserCache = getAVUser(TO_USER_KEY, AVUser.class);
        }

        return toUserCache;
    }

    public void setToUser(AVUser toUser) {
        put(TO_USER_KEY, toUser);
    }

    public int getStatus() {
        return getInt(STATUS_KEY);
    }

    public void setStatus(int status) {
        put(STATUS_KEY, status);
    }
}
