/*
 * FrameLayout that can limit touch handling to one rectangle. Touches inside it are dispatched to
 * children as usual. Touches outside are intercepted and then left unconsumed, so the gesture
 * passes to views beneath this layout instead of its children.
 */
package com.yd.android.ydz.framework.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class ActionBarFrameLayout extends FrameLayout {
    /**
     * 可以触发事件同响应事件，加入到可触响应区域的View才能响应对应的事件，没添加则FrameLayout默认由上至下判定是否有View需要响应，由最上至最下响应
     */
    private Rect touchArea = null;
    /**
     * Set on every intercept check, and read by onTouchEvent for the gesture this layout took
     * over.
     */
    private boolean touchBlocked = false;

    public ActionBarFrameLayout(Context context) {
        super(context);
    }

    public ActionBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加需要响应事件的区域
     * @param area  响应区域
     */
    public void setTouchArea(Rect area) {
        touchArea = area;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no area set, the layout behaves like a plain FrameLayout.
        if (touchArea == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // The event coordinates are relative to this layout, so the Rect must be given in the
        // layout's own coordinates.
        if (touchArea.contains((int) ev.getX(), (int) ev.getY())) {
            touchBlocked = false;
            return super.onInterceptTouchEvent(ev);
        } else {
            // Intercepting sends the event to onTouchEvent below, which refuses it; children never
            // see touches outside the area.
            touchBlocked = true;
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            // Returning false leaves the event unconsumed, so it travels back up to the parent.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
