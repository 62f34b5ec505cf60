/*
 * Builds TestActivity through its full start-up, checks that the root of its layout is attached
 * and visible, then tears the activity down.
 */
package com.yd.android.ydz.multitype;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.activity.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The test screens open and show their content.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void testActivityShowsItsLayout() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // root of the activity's own layout.
        View content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(content);
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        assertTrue(content.isShown());
        controller.pause().stop().destroy();
    }
}
