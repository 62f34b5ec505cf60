/*
 * The normal-user variant of the other-user profile. It adds only a factory that packs the bundle
 * into arguments, which the base class reads back in onCreate.
 */
package com.yd.android.ydz.fragment.userintro;

import android.os.Bundle;

/**
 * 其他普通用户 fragment
 */
public class OtherNormalUserIntroFragment extends OtherBaseUserIntroFragment {

    public static OtherNormalUserIntroFragment instantiate(UserZipperData zipper) {
        OtherNormalUserIntroFragment userIntroFragment = new OtherNormalUserIntroFragment();
        Bundle args = UserZipperUtils.createArguments(zipper);
        userIntroFragment.setArguments(args);
        return userIntroFragment;
    }
}
