/*
 * Plain holder that pairs a cloud user with a piece of text content. Both fields start null and
 * are set and read through the accessors.
 */
package com.yd.android.ydz.chat.entity;

import com.avos.avoscloud.AVUser;

public class UserContact {
    private AVUser user;

    private String content;
    public AVUser getUser() {
        return user;
    }

    public void setUser(AVUser user) {
        this.user = user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
