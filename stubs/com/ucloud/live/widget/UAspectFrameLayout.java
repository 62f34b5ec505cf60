/*
 * Stand-in for the UCloud live streaming SDK's preview container, which no registry serves: a
 * plain FrameLayout, since the stand-in streamer shows no preview in it.
 */
package com.ucloud.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UAspectFrameLayout extends FrameLayout {

    public UAspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
