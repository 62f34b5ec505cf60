/*
 * onInterceptTouchEvent records the down point and claims the gesture once a move goes the closing
 * way, beyond the touch slop and more than twice as far sideways as vertically. onTouchEvent then
 * moves the view with the finger. On release it either calls onSlideClose or springs back and
 * calls onSlideCancel. mDragging carries the gesture's state between the two methods and from one
 * event to the next.
 */
package com.yd.android.ydz.framework.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a page and closes it when a finger drags it sideways over a third of its width. The mode
 * says which drag closes: 0 none, 1 a drag to the left, 2 a drag to the right.
 */
class SlidingCloseLayout extends FrameLayout {

    interface Callback {
        void onSlideStart();

        void onSlideCancel();

        void onSlideClose();
    }

    private final Callback mCallback;
    /**
     * The minimum travel in pixels before a move counts as a drag, taken from the device's
     * ViewConfiguration.
     */
    private final int mTouchSlop;
    private int mMode = 2;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    SlidingCloseLayout(Context context, Callback callback) {
        super(context);
        mCallback = callback;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setMode(int mode) {
        mMode = mode;
    }

    private float offset(MotionEvent ev) {
        float dx = ev.getRawX() - mDownX;
        // Clamped to the closing direction, so the view can't move the other way. For example, in
        // mode 2 with the finger down at 100, a finger at 60 gives 0 and a finger at 250 gives
        // 150.
        return mMode == 1 ? Math.min(0f, dx) : Math.max(0f, dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mDragging && mMode != 0) {
            float dx = ev.getRawX() - mDownX;
            float dy = ev.getRawY() - mDownY;
            boolean closingWay = mMode == 1 ? dx < 0 : dx > 0;
            // For example, with a slop of 16, dx 40 and dy 15 start a drag because 40 is more than
            // 30, while dx 40 and dy 25 don't because 40 is less than 50.
            if (closingWay && Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                mDragging = true;
                mCallback.onSlideStart();
            }
        }
        // Returning true takes the rest of the gesture away from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down when no child does keeps later moves coming here, so a drag
                // that starts on empty space still works.
                return mMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // Applies the intercept test to moves that arrive here directly, using the
                    // down point that onInterceptTouchEvent stored.
                    onInterceptTouchEvent(ev);
                }
                if (mDragging) {
                    setTranslationX(offset(ev));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only a release past a third of the width closes the page; for example, a
                    // width of 900 needs more than 300 px. A cancel always springs back.
                    if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(offset(ev)) > getWidth() / 3f) {
                        mCallback.onSlideClose();
                    } else {
                        // Only the spring-back path resets the translation; the close path leaves
                        // the view where it was dragged.
                        setTranslationX(0f);
                        mCallback.onSlideCancel();
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }
}
