/*
 * Forwards each click it receives to the binder's dispatchClick, which chooses the action by view
 * id; one instance serves the play button and both tabs.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class VideoTabClickListener implements View.OnClickListener {

    private final VideoPreviewBinder binder;

    private VideoTabClickListener(VideoPreviewBinder binder) {
        this.binder = binder;
    }

    public static View.OnClickListener of(VideoPreviewBinder binder) {
        return new VideoTabClickListener(
                binder);
    }

    @Override
    public void onClick(View v) {
        binder.dispatchClick(v);
    }

}
