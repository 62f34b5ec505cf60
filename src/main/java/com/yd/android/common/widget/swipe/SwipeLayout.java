/*
 * Swipes the last child (the surface) left over the first child (the bottom view) using a
 * ViewDragHelper. The drag range is the bottom view's width. The helper callback clamps the
 * surface between that distance to the left and 0, and on release settles it fully open or fully
 * closed; computeScroll drives the settle frame by frame. onLayout keeps the surface's offset
 * across layout passes and right-aligns the bottom view. A listener is told when a release opens
 * the layout.
 */
package com.yd.android.common.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑布局：最上层的子视图（表面）可向左拖开，露出下面的子视图（底层，如删除按钮）。
 * <p>A release past half of the bottom view's width opens the layout; anything less closes it.</p>
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Told when a layout has been swiped open, so that others can be closed.
     */
    public interface OnOpenListener {
        void onOpen(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    private OnOpenListener onOpenListener;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the topmost child can be grabbed, and only while swiping is enabled.
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: with a bottom view 160 px wide, a left of -200 is held at -160 and a
                // left of 20 is held at 0.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper check the touch slop horizontally and take the
                // drag during interception.
                return getDragDistance();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Velocity is ignored. With a 160 px bottom view, a release at left -81 opens the
                // layout and a release at -80 closes it.
                boolean open = -releasedChild.getLeft() > getDragDistance() / 2;
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, 0);
                // Starts the settle animation, which computeScroll continues on each frame.
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
                // The listener hears about the open at release time, before the settle finishes.
                if (open && onOpenListener != null) {
                    onOpenListener.onOpen(SwipeLayout.this);
                }
            }
        });
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private int getDragDistance() {
        // With fewer than two children nothing lies under the surface; the range is 0, so the
        // surface can't move.
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void close() {
        if (getChildCount() > 1) {
            View surface = getSurfaceView();
            // Snaps the surface back to 0 with no animation.
            surface.offsetLeftAndRight(-surface.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The surface's position is read before super lays children out at their default place,
        // which would otherwise close an open surface.
        int surfaceLeft = getChildCount() > 1 ? getSurfaceView().getLeft() : 0;
        super.onLayout(changed, left, top, right, bottom);
        // The bottom view sits at the right edge, under the part the surface uncovers.
        if (getChildCount() > 1) {
            View bottomView = getChildAt(0);
            bottomView.layout(right - left - bottomView.getMeasuredWidth(), bottomView.getTop(), right - left,
                    bottomView.getBottom());
            // Reapplies the saved offset, because super placed the surface back at its layout
            // position.
            getSurfaceView().offsetLeftAndRight(surfaceLeft);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing until the settle reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
