/*
 * Pages children horizontally. onLayout places child i at i times the view width and scrolls to
 * currentPage. Touch drags scroll the content directly, and on release snapTo starts the Scroller
 * toward the nearest page, which computeScroll advances frame by frame. Only snapTo and
 * removeAllViews change currentPage, and snapTo reports each change to the listener. Auto scroll
 * reposts nextPage every five seconds and pauses while a finger is down.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器：每个子视图占一页，拖动后停在最近的一页；可每隔几秒自动翻到下一页。
 */
public class ScrollableViewGroup extends ViewGroup {

    public interface OnCurrentViewChangedListener {
        void onCurrentViewChanged(View view, int currentPage);
    }

    private static final long AUTO_SCROLL_INTERVAL = 5000;

    private final Scroller scroller;
    private final int touchSlop;
    private OnCurrentViewChangedListener listener;
    private boolean autoScroll;
    private int currentPage;
    private float downX;
    private float lastX;

    /**
     * Reschedules itself on every run, so the cycle continues until autoScroll is false; the last
     * page wraps to the first, e.g. page 2 of 3 goes to 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && getChildCount() > 1) {
                snapTo((currentPage + 1) % getChildCount());
            }
            scheduleAutoScroll();
        }
    };

    public ScrollableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCurrentViewChangedListener(OnCurrentViewChangedListener listener) {
        this.listener = listener;
    }

    public void setEnableAutoScroll(boolean enable) {
        autoScroll = enable;
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        // Removing any pending run first keeps at most one queued, so repeated calls do not stack.
        removeCallbacks(nextPage);
        if (autoScroll) {
            postDelayed(nextPage, AUTO_SCROLL_INTERVAL);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        currentPage = 0;
        // Resetting the page and scroll makes new children start at the first page.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is measured at the full width, so each one fills a page; the group takes
            // the height of its tallest child.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        scrollTo(currentPage * width, 0);
    }

    private void snapTo(int page) {
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        int dx = page * getWidth() - getScrollX();
        // The duration grows with distance at 1 ms per pixel plus 1, capped at 600 ms, so 200
        // pixels take 201 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 1));
        invalidate();
        // The listener hears only real page changes, and hears them when the animation starts
        // rather than when it ends.
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onCurrentViewChanged(getChildAt(page), page);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Invalidating again makes computeScroll run on the next frame until the scroller
            // finishes.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            removeCallbacks(nextPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        // Takes over the gesture once a move passes the touch slop; shorter movements such as taps
        // stay with the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves the content with the finger: dragging left by 30 pixels raises scrollX by
                // 30.
                scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A width of at least 1 keeps the division defined before layout.
                int width = Math.max(1, getWidth());
                // Rounds to the nearest page: width 400 and scrollX 250 give (250 + 200) / 400 =
                // 1, and snapTo clamps any result past the last page.
                snapTo((getScrollX() + width / 2) / width);
                scheduleAutoScroll();
                break;
            default:
                // Other actions, such as a down event that no child took, reset the drag origin.
                lastX = ev.getX();
        }
        return true;
    }
}
