/*
 * Hosts a WebFragment in main_content, copying the launch intent's extras into the fragment's
 * arguments and setting the action bar title from the extra_title extra.
 */
package com.yd.android.ydz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.web.WebFragment;
import com.yd.android.ydz.framework.base.ActionBarActivity;
import com.yd.android.ydz.framework.base.BaseFragment;

/**
 * Activity that hosts a {@link WebFragment}.
 *
 */
@Deprecated
public class WebActivity extends ActionBarActivity {

    private static final String TAG = WebActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_empty);
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right, R.anim.slide_out_right);
        final Intent intent = getIntent();
        // With no intent the fragment is never created, so the content area stays empty.
        if (intent != null) {
            final Bundle args = new Bundle();
            if (intent.getExtras() != null) {
                args.putAll(intent.getExtras());
            }
            final String title = args.getString("extra_title");
            // When StringUtils.isEmpty reports the title as empty, an empty string is set in its
            // place.
            getActionBarController().setTitle(StringUtils.isEmpty(title) ? "" : title);
            final boolean slidingClosable = args.getBoolean("enable_sliding_closable",
                    false);

            // The fragment gets a copy of every extra as its arguments, so it can read extra_title
            // and any other keys itself.
            setPrimaryFragment((BaseFragment) Fragment.instantiate(this, WebFragment.class.getName(), args));
        }
    }
}
