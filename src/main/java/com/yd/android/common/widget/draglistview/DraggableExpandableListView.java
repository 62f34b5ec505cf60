package com.yd.android.common.widget.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可在组内拖动子项排序的分组列表：按住子项的拖动视图拖到同组另一子项后松手，监听器收到组和起止位置。
 */
public class DraggableExpandableListView extends ExpandableListView {

    public interface DropListener {
        /**
         * @param initPosition the list position where the drag started
         * @param to           the child under the finger; past the group's last child it is the
         *                     group's child count, before its first child 0
         */
        void drop(int groupPosition, int from, int initPosition, int to);
    }

    private final DragHandle dragHandle = new DragHandle(this);
    private DropListener dropListener;

    public DraggableExpandableListView(Context context, AttributeSet attrs) {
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
        return dragHandle.start(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragHandle.isDragging()) {
            return super.onTouchEvent(ev);
        }
        int initPosition = dragHandle.getFromPosition();
        long from = getExpandableListPosition(initPosition);
        int toPosition = dragHandle.track(ev);
        if (toPosition == INVALID_POSITION || dropListener == null
                || getPackedPositionType(from) != PACKED_POSITION_TYPE_CHILD) {
            return true;
        }
        int group = getPackedPositionGroup(from);
        long to = getExpandableListPosition(toPosition);
        int toGroup = getPackedPositionGroup(to);
        int toChild;
        if (toGroup == group && getPackedPositionType(to) == PACKED_POSITION_TYPE_CHILD) {
            toChild = getPackedPositionChild(to);
        } else {
            toChild = toGroup > group || getPackedPositionType(to) == PACKED_POSITION_TYPE_NULL
                    ? getExpandableListAdapter().getChildrenCount(group) : 0;
        }
        dropListener.drop(group, getPackedPositionChild(from), initPosition, toChild);
        return true;
    }
}
