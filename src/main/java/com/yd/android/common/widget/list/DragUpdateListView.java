/*
 * Wires a DragUpdateHeader into this ListView and answers its DragUpdateListener callbacks. Touch
 * events reach the header first. canDrag tells the header when a pull may start, and onPullDown
 * marks a pull, so the list swallows moves and cancels its own gesture on the next other event.
 * The header's refresh callback sets refreshing and forwards to the outer listener, and
 * stopRefresh clears it. The list is its own platform scroll listener and passes each scroll event
 * on to the single listener and then to every added one.
 */
package com.yd.android.common.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新的列表
 * <p>A pull at the top of the list opens the {@link DragUpdateHeader}; releasing it past its full
 * height starts the refresh, which lasts until {@link #stopRefresh()}. Several scroll listeners may
 * watch the list (the paging screens load their next page from one).</p>
 */
public class DragUpdateListView extends ListView implements DragUpdateHeader.DragUpdateListener,
        AbsListView.OnScrollListener {

    private final DragUpdateHeader header = new DragUpdateHeader();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Holds the listener given to setOnScrollListener; the override stores it here instead of
     * passing it to the platform.
     */
    private OnScrollListener scrollListener;
    private DragUpdateHeader.OnRefreshListener refreshListener;
    private boolean enableDragUpdate = true;
    private boolean refreshing;
    private boolean pulling;

    public DragUpdateListView(Context context) {
        this(context, null);
    }

    public DragUpdateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header.init(context, this);
        header.initHolder();
        header.setOnRefreshListener(new DragUpdateHeader.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before forwarding, so canDrag refuses new pulls while the
                // refresh runs.
                refreshing = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        // The overridden setOnScrollListener only stores its argument, so this super call is what
        // registers the list with the platform.
        super.setOnScrollListener(this);
    }

    public void setOnStartRefreshListener(DragUpdateHeader.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEnableDragUpdate(boolean enable) {
        enableDragUpdate = enable;
        if (!enable) {
            // Disabling closes the header, and canDrag then refuses new pulls.
            header.hide();
        }
    }

    /**
     * Ends a refresh (or a pull): the header closes and remembers the time of this refresh.
     */
    public void stopRefresh() {
        refreshing = false;
        header.updateRefreshTime();
        header.hide();
    }

    /**
     * Before the list is loaded anew: back to the first row, with any refresh header closed.
     */
    public void resetList() {
        // The header is stopped only when a refresh is running.
        if (refreshing) {
            stopRefresh();
        }
        setSelection(0);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        // A listener added twice is called twice, and there is no way to remove one.
        scrollListeners.add(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The single listener runs first, then the added ones in the order they were added.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header sees every event, including the one that ends a pull, before the list acts on
        // it.
        header.onTouchEvent(ev);
        if (pulling) {
            // Moves during a pull are consumed, so the list does not scroll under the header.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            // The finger that pulled the header clicks no row.
            pulling = false;
            // A cancel copy of the event clears the list's pressed row and pending click; it is
            // recycled because it was obtained.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onViewAttached(View view) {
        // The header's view is added as a header with no data that cannot be selected.
        addHeaderView(view, null, false);
    }

    /**
     * A pull may start only at the very top of the list, with drag update on and no refresh
     * running.
     */
    @Override
    public boolean canDrag() {
        if (!enableDragUpdate || refreshing || getFirstVisiblePosition() > 0) {
            return false;
        }
        // The list counts as at the top when it is empty or when its first child's top has reached
        // the top padding.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public void onPullDown() {
        // The flag stays set until the next event other than a move reaches onTouchEvent.
        pulling = true;
    }

    @Override
    public void onRelease() {
        // The up event that released the header ends the pull in onTouchEvent.
    }
}
