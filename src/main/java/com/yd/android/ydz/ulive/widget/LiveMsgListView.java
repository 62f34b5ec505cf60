/*
 * While canScroll is false, dispatchTouchEvent swallows every move event, so a drag never scrolls
 * the list. Down and up events still reach the list as usual.
 */
package com.yd.android.ydz.ulive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The message list of a live room, laid over the video. While it can't scroll, a drag on it is
 * not taken as a scroll.
 */
public class LiveMsgListView extends ListView {

    /**
     * False until setCanScroll(true) is called, so a new list starts unable to scroll.
     */
    private boolean canScroll;

    public LiveMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
