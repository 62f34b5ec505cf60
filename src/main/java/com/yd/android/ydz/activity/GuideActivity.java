/*
 * Hosts MostWantToFragment as the single primary fragment in an empty container layout, with
 * slide-in and slide-out-to-the-right transitions.
 */
package com.yd.android.ydz.activity;

import android.os.Bundle;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.guide.MostWantToFragment;
import com.yd.android.ydz.framework.base.BaseActivity;

public class GuideActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_main_empty);
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right, R.anim.slide_out_right);
        setPrimaryFragment(new MostWantToFragment());
    }
}
