/*
 * Arranges visible children in rows of numColumns equal-width cells, with margin pixels between
 * cells and between rows. onMeasure and onLayout walk the children the same way and skip GONE
 * ones, so their row breaks match, and each row is as tall as its tallest child. Children come
 * either from a SimpleLinearGridAdapter through setSimpleLinearGridAdapter or from addView. Clicks
 * on adapter children reach the listener together with the child's index.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 简单网格：子视图按列数排成等宽的格子，格子之间留出 margin。子视图可由适配器生成，也可直接添加。
 */
public class SimpleGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(SimpleGridView gridView, View view, int position);
    }

    private int numColumns = 1;
    private int margin;
    private OnItemClickListener onItemClickListener;

    private final OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is the index among all children, GONE ones included.
                onItemClickListener.onItemClick(SimpleGridView.this, v, indexOfChild(v));
            }
        }
    };

    public SimpleGridView(Context context) {
        super(context);
    }

    public SimpleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumColumns(int numColumns) {
        // Keeps at least one column, which also keeps the division in cellWidth defined.
        this.numColumns = Math.max(1, numColumns);
        requestLayout();
    }

    /**
     * @param margin the gap between two cells, in pixels, across and down
     */
    public void setMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSimpleLinearGridAdapter(SimpleLinearGridAdapter<?> adapter) {
        adapter.fill(this, childClickListener);
    }

    private int cellWidth(int width) {
        // Example: width 320, padding 10 on each side, 3 columns and margin 5 give (320 - 20 - 10)
        // / 3 = 96 pixels per cell, and the remainder goes unused.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - margin * (numColumns - 1)) / numColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = cellWidth(width);
        int height = 0;
        int rows = 0;
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // A fixed layout height is used as given; wrap_content and match_parent both measure
            // unbounded, so the child takes its own height.
            int childHeightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == numColumns) {
                height += rowHeight;
                rows++;
                rowHeight = 0;
                column = 0;
            }
        }
        // A partly filled last row still counts as a row.
        if (column > 0) {
            height += rowHeight;
            rows++;
        }
        // Margins go only between rows: 3 rows of 50 with margin 5 give 160 plus the vertical
        // padding.
        height += margin * Math.max(0, rows - 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Cells start at a fixed stride whatever the child's measured width.
            int left = getPaddingLeft() + column * (cellWidth + margin);
            // Children are top-aligned within their row.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == numColumns) {
                top += rowHeight + margin;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
