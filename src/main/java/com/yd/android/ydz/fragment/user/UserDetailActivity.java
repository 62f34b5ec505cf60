/*
 * Opens a user's profile page by hosting UserHomeFragment inside a WrapFragmentActivity.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.ydz.framework.base.WrapFragmentActivity;

/**
 * 用户 个人信息页面
 */
public class UserDetailActivity extends WrapFragmentActivity {

    @Override
    protected Class wrapFragmentClass() {
        return UserHomeFragment.class;
    }
}
