/*
 * Hands touch events to a DragHandle. onInterceptTouchEvent takes the gesture when a down event
 * lands on a row's drag-start view, and onTouchEvent then feeds each event to the handle. When the
 * finger lifts, the drop position is turned from a list position into a data position before the
 * drop listener gets it.
 */
package com.yd.android.common.widget.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可拖动排序的列表：按住行里的拖动视图拖到另一行后松手，监听器收到起止位置（不计头部）。
 */
public class DraggableListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private final DragHandle dragHandle = new DragHandle(this);
    private DropListener dropListener;

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragStartViewId(int id) {
        dragHandle.setDragStartViewId(id);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting on a successful start keeps the row's child views from getting the rest of
        // the gesture.
        return dragHandle.start(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragHandle.isDragging()) {
            return super.onTouchEvent(ev);
        }
        int headers = getHeaderViewsCount();
        // The start position is read before track, because track clears it on the up event.
        int from = dragHandle.getFromPosition() - headers;
        int to = dragHandle.track(ev);
        if (to != INVALID_POSITION && dropListener != null) {
            // Over a header or a footer the row lands at the nearest end of the data.
            int last = getCount() - headers - getFooterViewsCount() - 1;
            // For example, with 2 headers, 10 data rows and 1 footer, last is 9: a drop on header
            // position 1 gives 0, and a drop on footer position 12 gives 9.
            dropListener.drop(from, Math.max(0, Math.min(last, to - headers)));
        }
        // Every event during a drag is consumed, so the list neither scrolls nor clicks.
        return true;
    }
}
