/*
 * Wraps an activity, and optionally a fragment, to carry out start actions: finishing or
 * navigating from the activity's top fragment, opening the destination chooser, and sharing an H5
 * page. A static handled flag is shared across all instances.
 */
package com.yd.android.ydz.error;

import android.net.Uri;
import android.os.Bundle;

import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.share.ShareContent;
import com.yd.android.ydz.share.ShareMainActivity;

public class StartActionHandler {

    private static final String TAG = "StartAction";

    private BaseActivity activity;
    private BaseFragment fragment;

    public StartActionHandler(BaseActivity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public StartActionHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public static boolean isHandled() {
        return handled;
    }

    public static void setHandled(boolean handled) {
        StartActionHandler.handled = handled;
    }

    /**
     * Static, so a single value is shared by every instance and caller through isHandled and
     * setHandled.
     */
    private static boolean handled;

    public boolean handleUri(Uri uri) {
        return false;
    }

    public boolean handleBundle(Bundle bundle) {
        return false;
    }

    public void finishTopFragment() {
        // Assumes a top fragment exists, unlike launchGroupHome, which checks for null.
        activity.getTopFragment().finish();
    }

    public void chooseDestination() {
        EntryNavigator.openDestinations(activity.getTopFragment());
    }

    public void shareH5(String imageUrl, String title, String desc, String url) {
        // The constructor takes desc, url and title in that order, which differs from this
        // method's parameter order. The image URL goes in as the image path.
        ShareContent shareContent = new ShareContent(ShareContent.ShareType.H5, desc, url, title);
        shareContent.setImagePath(imageUrl);
        ShareMainActivity.openShareActivity(activity, shareContent);
    }

    public void launchGroupHome(long id) {
        BaseFragment topFragment = activity.getTopFragment();
        // With no top fragment nothing is launched.
        if (topFragment != null) {
            topFragment.launchFragment(GroupHomeV3Fragment.instantiate(id));
        }
    }
}
