/*
 * Hosts PhotoSelectorFragment as the page's content under an action bar and sets the page title
 * after creation; the fragment does the picking and hands back the result, so this class only
 * names the fragment class and the title.
 */
package com.yd.android.ydz.component.photoselector.ui;

import android.os.Bundle;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;

/**
 * 从相册选择照片: extras "key_max" (0 for no limit); the result carries the chosen PhotoItem list
 * under "photos".
 */
public class PhotoSelectorActivity extends WrapFragmentWithActionbarActivity<PhotoSelectorFragment> {

    @Override
    protected Class wrapFragmentClass() {
        return PhotoSelectorFragment.class;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.select_photos);
    }
}
