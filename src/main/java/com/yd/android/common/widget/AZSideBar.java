/*
 * Serves as the list's scroll listener as well as a touch index. setSectionList keeps the per-row
 * list for onScroll and derives the distinct sections, in first-seen order, for drawing and touch.
 * Touches report a section to the listener; scrolling only moves the highlight, held in current,
 * which stays -1 until something sets it.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条：竖排显示各分区的索引，按到哪个索引就通知哪个分区；跟随列表滚动高亮当前分区。
 * <p>The section list has one entry per list row, the row's section.</p>
 */
public class AZSideBar extends View implements AbsListView.OnScrollListener {

    public interface OnMatchedPositionChangeListener {
        /**
         * @param position     the index of the touched section
         * @param currentIndex the touched section
         */
        void onMatchedPositionChanged(int position, String currentIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> sections = new ArrayList<>();
    /**
     * Kept by reference, not copied; sections changes only when setSectionList runs again.
     */
    private List<String> rowSections;
    private int current = -1;
    private OnMatchedPositionChangeListener listener;

    public AZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSectionList(List<String> rowSections) {
        this.rowSections = rowSections;
        sections.clear();
        for (String section : rowSections) {
            if (!sections.contains(section)) {
                sections.add(section);
            }
        }
        invalidate();
    }

    public void setOnMatchedPositionChangeListener(OnMatchedPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sections.isEmpty()) {
            return false;
        }
        // Equal cells: height 520 with 26 sections puts y = 100 at 100 / 520 * 26 = 5, the sixth
        // section; the clamp keeps drags past either end on the end sections.
        int index = (int) (event.getY() / getHeight() * sections.size());
        index = Math.max(0, Math.min(sections.size() - 1, index));
        setBackgroundColor(event.getAction() == MotionEvent.ACTION_UP ? Color.TRANSPARENT : 0x33000000);
        // A press always reports, even on the current section; a drag reports only on entering
        // another section.
        if (index != current || event.getAction() == MotionEvent.ACTION_DOWN) {
            current = index;
            invalidate();
            if (listener != null) {
                listener.onMatchedPositionChanged(index, sections.get(index));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sections.isEmpty()) {
            return;
        }
        float cell = getHeight() / (float) sections.size();
        for (int i = 0; i < sections.size(); i++) {
            paint.setColor(i == current ? 0xffff8a00 : Color.GRAY);
            // Shifting the baseline by half of ascent plus descent centres each label vertically
            // in its cell.
            canvas.drawText(sections.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Maps the first visible row to its section; rows beyond rowSections leave the highlight
        // alone.
        if (rowSections != null && firstVisibleItem < rowSections.size()) {
            int index = sections.indexOf(rowSections.get(firstVisibleItem));
            if (index != current) {
                current = index;
                invalidate();
            }
        }
    }
}
