/*
 * Collapses the first child (the header) upward by scrolling the whole layout; the second child
 * (the content) sits just below the header and is sized to the height the staying part leaves. The
 * scroll offset runs from 0 (header open) to scrollRange, which is the header height minus the
 * staying height. onInterceptTouchEvent takes a vertical drag once it passes the touch slop, and
 * only if the header can still move that way. onTouchEvent then turns each move into a clamped
 * scrollTo, reports the collapsed fraction, and reports the final offset on release.
 */
package com.yd.android.common.widget.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可折叠头部的布局：第一个子视图是头部，第二个是内容。向上滑时头部先收起，只留下底部固定的一段
 * （固定视图或固定高度）；向下滑时，在 {@link ParallaxScrollHandler} 允许时头部再展开。
 */
public class ParallaxFrameLayout extends FrameLayout {

    private View fixedView;
    private int fixedHeight;
    private boolean disableTouchDown;
    private ParallaxScrollHandler scrollHandler;
    private ParallaxScrollListener scrollListener;
    private OnTouchListener dispatchTouchListener;
    /**
     * The distance a finger must move from the down point before the layout decides whether to
     * take the drag.
     */
    private final int touchSlop;
    /**
     * The Y of the last handled move; each move scrolls by the change since that point.
     */
    private float lastY;
    private float downY;
    private boolean dragging;

    public ParallaxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The part of the header that stays when it is collapsed: this view's height.
     */
    public void setFixedView(View fixedView) {
        this.fixedView = fixedView;
        requestLayout();
    }

    /**
     * The part of the header that stays when it is collapsed, in pixels.
     */
    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
        requestLayout();
    }

    /**
     * With touch down disabled, the header never comes back down by a drag.
     */
    public void setDisableTouchDown(boolean disable) {
        disableTouchDown = disable;
    }

    public void setParallaxScrollHandler(ParallaxScrollHandler handler) {
        scrollHandler = handler;
    }

    public void setParallaxScrollListener(ParallaxScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Sees every touch first; it only watches, the layout still handles the touch.
     */
    public void setDispatchTouchListener(OnTouchListener listener) {
        dispatchTouchListener = listener;
    }

    /**
     * A fixed view takes priority over fixedHeight. Its measured height is used, so the value is
     * only correct after a measure pass.
     */
    private int stayingHeight() {
        return fixedView != null ? fixedView.getMeasuredHeight() : fixedHeight;
    }

    private int scrollRange() {
        // Example: a 300 px header with a staying height of 100 can collapse by 200. A staying
        // part taller than the header gives 0.
        return getChildCount() < 2 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - stayingHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            return;
        }
        // The content fills what the collapsed header leaves.
        View content = getChildAt(1);
        // Example: a layout 1000 px tall with a staying height of 100 gives 900 px content, so
        // with the header fully collapsed the content fills the rest exactly.
        int height = MeasureSpec.getSize(heightMeasureSpec) - stayingHeight();
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) {
            return;
        }
        View header = getChildAt(0);
        View content = getChildAt(1);
        // Moves the content right under the header; the frame layout would otherwise have placed
        // it at the top, over the header.
        content.layout(0, header.getBottom(), content.getMeasuredWidth(), header.getBottom() + content.getMeasuredHeight());
        // Pulls the offset back into range when the header or the staying part has shrunk, for
        // example after a new fixed view.
        scrollTo(0, Math.min(getScrollY(), scrollRange()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The header may come back down only if touch down is allowed, the header is at least partly
     * collapsed, and the handler (if one is set) agrees.
     */
    private boolean canScrollDown() {
        return !disableTouchDown && getScrollY() > 0 && (scrollHandler == null
                || scrollHandler.canScrollDown(this, getChildAt(1), getChildAt(0)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point rather than the last move, so slow
                // moves still add up past the slop.
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Upward drags are taken while the header can still collapse, and downward
                    // drags only when it may come back. lastY resets here so the first scroll
                    // counts from the point where the drag was decided.
                    dragging = dy < 0 ? getScrollY() < scrollRange() : canScrollDown();
                    lastY = ev.getY();
                }
                break;
            default:
                // Up, cancel and other pointer actions end any drag.
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A positive dy is an upward finger move, which collapses the header.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                // A downward move that may not bring the header back is still consumed, so the
                // content doesn't get it.
                if (dy < 0 && !canScrollDown()) {
                    return true;
                }
                // Example: with a range of 200 at offset 190, a dy of 30 stops at 200; at offset
                // 10, a dy of -30 stops at 0.
                int y = Math.max(0, Math.min(scrollRange(), getScrollY() + dy));
                if (y != getScrollY()) {
                    scrollTo(0, y);
                    if (scrollListener != null) {
                        scrollListener.onScrolled(percent(), dy > 0 ? 1 : -1);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (scrollListener != null) {
                    scrollListener.onScrollStopped(percent(), getScrollY());
                }
                return true;
            default:
                return true;
        }
    }

    private float percent() {
        int range = scrollRange();
        // An empty range reports 0 instead of dividing by zero.
        return range == 0 ? 0 : getScrollY() / (float) range;
    }
}
