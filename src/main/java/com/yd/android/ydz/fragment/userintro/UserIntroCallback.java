/*
 * Lets header code such as GeekUserIntroHolder.toggleFollow ask the fragment to reload comment
 * categories or take new user data.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.ydz.framework.cloudapi.data.User;

public interface UserIntroCallback {
    void flushUserInfo(User user);

    void reloadCommentCategory();

    void flushUserZipperInfo(UserZipperData userZipperData, boolean canPublishCommentEnable);
}
