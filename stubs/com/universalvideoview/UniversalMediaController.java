/*
 * Stand-in for UniversalVideoView's controller overlay, which no registry serves: once playing has
 * started, the overlay is hidden.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides the overlay. */
    public void hide() {
        setVisibility(GONE);
    }
}
