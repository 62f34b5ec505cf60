/*
 * After the content view is set, moves every child of the window's content frame into a
 * SlidingCloseLayout and puts that layout in their place. The layout's default mode then lets a
 * rightward drag finish the activity.
 */
package com.yd.android.ydz.framework.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity with an action bar that the user closes by dragging its content to the right.
 */
public class SlidingClosableActivity extends ActionBarActivity implements SlidingCloseLayout.Callback {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        SlidingCloseLayout layout = new SlidingCloseLayout(this, this);
        // Always takes index 0, since each removal shifts the rest down, so the children keep
        // their order.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            layout.addView(child);
        }
        content.addView(layout);
    }

    @Override
    public void onSlideStart() {
    }

    @Override
    public void onSlideCancel() {
    }

    @Override
    public void onSlideClose() {
        finish();
    }
}
