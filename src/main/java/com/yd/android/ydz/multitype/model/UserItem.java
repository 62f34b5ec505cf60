/*
 * User row model that adds token, the line under the nickname, to the app's User. The id, nickname
 * and avatar go to User's constructor.
 */
package com.yd.android.ydz.multitype.model;

import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * A user row: avatar, nickname and the line under it (token).
 */
public class UserItem extends User {

    public String token;

    public UserItem(long userId, String nickname, String avatarUrl, String token) {
        super(userId, nickname, avatarUrl);
        this.token = token;
    }
}
