/*
 * Does nothing when the activity or url is null; otherwise it opens LookPicListFragment through
 * Navigator with no list and the single url. The activity is only checked, never passed on.
 */
package com.yd.android.ydz.framework.image;

import android.app.Activity;

import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.component.LookPicListFragment;

import java.util.ArrayList;

/**
 * Shows one picture full screen.
 */
public final class ImageViewer {

    public static void show(Activity activity, String url) {
        if (activity != null && url != null) {
            Navigator.launchFragment(LookPicListFragment.instantiate((ArrayList<String>) null, url));
        }
    }
}
