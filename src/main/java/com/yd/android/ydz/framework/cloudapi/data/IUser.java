/*
 * A minimal user view: avatar URL, nickname, id and whether the user is a geek user.
 */
package com.yd.android.ydz.framework.cloudapi.data;

public interface IUser {

    String getAvatarUrl();

    String getNickname();

    long getUserId();

    boolean isGeekUser();
}
