/*
 * Shows only the bottom shownHeight pixels of a pull-to-refresh header and reports changes of its
 * show state. Callers use setDragHeight while the header is dragged, hide on release, and
 * showRefreshing to hold it open. Each of these sets shownHeight, moves the state through
 * setShowState and requests layout; setShowState notifies the listener only when the state really
 * changes. onMeasure then reports shownHeight as the layout's height, and onLayout pins the child
 * to the bottom edge, so the visible slice is the child's lower part.
 */
package com.yd.android.common.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新头部的容器：只显示拖出来的高度，并在显示状态变化时通知监听器。
 * <p>States: 0 hidden, 1 pulled less than the full header, 2 pulled past it, 3 refreshing at full
 * height, 5 a release past the full header asked for a refresh (it follows 3).</p>
 */
public class ModifySizeNotifyLayout extends FrameLayout {

    public interface OnShowStateChangedListener {
        void onShowStateChanged(int state);
    }

    private OnShowStateChangedListener listener;
    private int showState;
    private int shownHeight;

    public ModifySizeNotifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShowStateChangedListener(OnShowStateChangedListener listener) {
        this.listener = listener;
    }

    public int getShowState() {
        return showState;
    }

    /**
     * Shows the top {@code height} pixels of the header and moves to state 0, 1 or 2 by how that
     * compares with the full header.
     */
    public void setDragHeight(int height) {
        shownHeight = Math.max(0, height);
        // Example: with a full height of 120, a height of 0 gives state 0, 80 gives 1, and 120 or
        // more gives 2. A negative height is clamped to 0 first.
        setShowState(shownHeight == 0 ? 0 : shownHeight < fullHeight() ? 1 : 2);
        requestLayout();
    }

    public void showRefreshing() {
        shownHeight = fullHeight();
        setShowState(3);
        requestLayout();
    }

    /**
     * Ends a drag or a refresh: a header pulled past its full height stays open, refreshing, and
     * asks for the refresh; any other header closes.
     */
    public void hide() {
        // A release in state 2 goes through showRefreshing, which reports 3, and then reports 5,
        // so a listener always sees 3 just before 5. No layout request is needed here because
        // showRefreshing already made one.
        if (showState == 2) {
            showRefreshing();
            setShowState(5);
        } else {
            shownHeight = 0;
            setShowState(0);
            requestLayout();
        }
    }

    /**
     * Repeated calls with the same state don't notify, so a drag that stays within one range
     * reports that state only once.
     */
    private void setShowState(int state) {
        if (state != showState) {
            showState = state;
            if (listener != null) {
                listener.onShowStateChanged(state);
            }
        }
    }

    /**
     * Requires a first child. If that child hasn't been measured yet, it is measured unconstrained
     * so its natural height counts even before the first layout pass.
     */
    private int fullHeight() {
        View child = getChildAt(0);
        if (child.getMeasuredHeight() == 0) {
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get an unspecified height so the child keeps its natural height however little
        // of it shows; the layout's own height is then replaced by shownHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), shownHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header's content hangs from the bottom edge, so pulling reveals it from below.
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When less than the child's height shows, childTop is negative. For example, 40 shown
            // of a 120 px child with no padding puts childTop at -80.
            int childTop = height - getPaddingBottom() - child.getMeasuredHeight();
            child.layout(getPaddingLeft(), childTop, getPaddingLeft() + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }
}
