/*
 * Exercises Navigator.launchFragment with a minimal SlidingClosableFragment whose content is a
 * bare TextView and which counts its onNewResume calls. With no activity set up, the page becomes
 * an intent for WrapFragmentActivity carrying its class name and arguments as extras. With one set
 * up, the page goes on that activity's fragment stack, and onBackPressed removes it and resumes
 * the page beneath.
 */
package com.yd.android.ydz.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Pages launched through Navigator: in the top activity when it hosts pages, else in a new
 * WrapFragmentActivity; back finishes the top page and the page under it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

    public static class Page extends SlidingClosableFragment {
        /**
         * Counts onNewResume calls, so the test can tell the lower page was brought back exactly
         * once.
         */
        int newResumes;

        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }

        @Override
        public void onNewResume() {
            // The base call is kept so the fragment's own resume handling still runs before the
            // count goes up.
            super.onNewResume();
            newResumes++;
        }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutAHostThePageGetsItsOwnActivity() {
        Page page = new Page();
        Bundle args = new Bundle();
        args.putLong("id", 9L);
        page.setArguments(args);

        // No activity is set up in this test, so the page leaves as a started intent; its
        // arguments travel as extras, which is how id 9 comes back as a long extra.
        Navigator.launchFragment(page);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Page.class.getName(), started.getStringExtra(WrapFragmentActivity.KEY_CLASS_NAME));
        assertEquals(9L, started.getLongExtra("id", 0L));
    }

    @Test
    public void pagesStackInTheTopActivityAndBackReturns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
                .putExtra(WrapFragmentActivity.KEY_CLASS_NAME, Page.class.getName());
        // The activity built from this intent hosts the first Page, named by KEY_CLASS_NAME.
        ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
        WrapFragmentActivity activity = controller.get();
        Page first = (Page) activity.getTopFragment();
        assertNotNull(first);

        Page second = new Page();
        Navigator.launchFragment(second);
        // The fragment transaction is posted, so the looper is idled before the top is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, activity.getTopFragment());
        assertTrue(second.isAdded());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, activity.getTopFragment());
        // One call in all: the back press gave the only onNewResume, and none came while the page
        // was first shown.
        assertEquals(1, first.newResumes);
        assertTrue(!second.isAdded());
        // Torn down here, since this class has no @After.
        controller.pause().stop().destroy();
    }
}
