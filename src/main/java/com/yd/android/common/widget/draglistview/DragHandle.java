/*
 * Holds the state of one row drag over an AbsListView. start accepts a down event that lands on a
 * visible drag-start view and records the row and its position. track then moves that row's
 * translation until an up or cancel event restores the row and clears the position. isDragging is
 * true between a successful start and that end, so callers send events to track only in that span.
 */
package com.yd.android.common.widget.draglistview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * The row drag shared by the draggable lists: a drag starts on the row's drag-start view, the row
 * follows the finger, and the drop position is the row under the finger when it lifts.
 */
final class DragHandle {

    private final AbsListView list;
    private int dragStartViewId;
    /**
     * INVALID_POSITION means no drag is in progress.
     */
    private int fromPosition = AbsListView.INVALID_POSITION;
    private View rowView;
    private float downY;

    DragHandle(AbsListView list) {
        this.list = list;
    }

    void setDragStartViewId(int id) {
        dragStartViewId = id;
    }

    /**
     * @return whether a drag starts: the press is on the drag-start view of a row
     */
    boolean start(MotionEvent ev) {
        int position = list.pointToPosition((int) ev.getX(), (int) ev.getY());
        if (ev.getAction() != MotionEvent.ACTION_DOWN || position == AbsListView.INVALID_POSITION) {
            return false;
        }
        // List children are indexed from the first visible row, so the adapter position is shifted
        // by it.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View handle = row.findViewById(dragStartViewId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The handle's own rectangle is mapped into list coordinates, so the press must fall on
        // the handle itself, not just on its row.
        Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        list.offsetDescendantRectToMyCoords(handle, bounds);
        if (!bounds.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        fromPosition = position;
        rowView = row;
        downY = ev.getY();
        // The dragged row is dimmed until the drag ends.
        row.setAlpha(0.6f);
        return true;
    }

    boolean isDragging() {
        return fromPosition != AbsListView.INVALID_POSITION;
    }

    int getFromPosition() {
        return fromPosition;
    }

    /**
     * Moves the row with the finger; on the up event ends the drag.
     *
     * @return the position of the row under the finger when the finger lifted, else
     * {@link AbsListView#INVALID_POSITION}
     */
    int track(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the translation moves; the row keeps its slot in the layout, and the offset
                // is measured from the down point.
                rowView.setTranslationY(ev.getY() - downY);
                return AbsListView.INVALID_POSITION;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row is restored before the position is cleared, on both up and cancel.
                rowView.setTranslationY(0);
                rowView.setAlpha(1f);
                fromPosition = AbsListView.INVALID_POSITION;
                // A cancel ends the drag without a drop.
                if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    return AbsListView.INVALID_POSITION;
                }
                // Clamping y into the list lets a lift above or below the list still hit a row;
                // with an 800 px list, a y of 950 becomes 799.
                int y = (int) Math.max(0, Math.min(list.getHeight() - 1, ev.getY()));
                int to = list.pointToPosition((int) ev.getX(), y);
                // When no row lies under the point, for example below the last row, the drop goes
                // to the last visible position.
                return to == AbsListView.INVALID_POSITION ? list.getLastVisiblePosition() : to;
            default:
                return AbsListView.INVALID_POSITION;
        }
    }
}
