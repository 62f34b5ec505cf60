/*
 * Draws solid-color dividers between RecyclerView items and reserves room for them. getItemOffsets
 * adds size pixels after each item, below it in vertical mode and to its right in horizontal mode.
 * In horizontal mode it also adds space to the left of the first item when offsetFirst is set.
 * onDraw then paints the divider into the reserved gaps. A transparent color skips creating the
 * drawable, so the spacing is kept but nothing is drawn.
 */
package com.yd.android.ydz.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的装饰，使用颜色做item之间的间隔，需指定好方向
 */
public class ColorItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;
    private ColorDrawable divider;

    /**
     * Only horizontal mode reads this flag; vertical mode never offsets the first item.
     */
    private boolean offsetFirst = true;
    /**
     * 分割线大小
     */
    private int size;
    private int orientation;
    private static final String TAG = "ColorItemDecoration";

    /**
     * @param orientation VERTICAL/HORIZONTAL
     */
    public ColorItemDecoration(int color, int size, int orientation) {
        if (color != Color.TRANSPARENT) {
            this.divider = new ColorDrawable(color);
        }
        this.size = size;
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than 0 or 1 is rejected, so the else branches in onDraw and
        // getItemOffsets always mean HORIZONTAL.
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }

    /**
     * @return true if offset items[0]/true
     */
    public boolean isOffsetFirst() {
        return offsetFirst;
    }

    /**
     * @param offsetFirst true if offset items[0],false otherwise
     */

    public void setOffsetFirst(boolean offsetFirst) {
        this.offsetFirst = offsetFirst;
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just below the child's bottom margin and spans size pixels,
            // matching the bottom offset. For example, a child ending at 200 with margin 4 and
            // size 2 gets a strip from 204 to 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            // The first adapter item also gets a strip that ends at the outer edge of its left
            // margin, covering the leading gap. For example, left 10, margin 0 and size 2 give a
            // strip from 8 to 10.
            if (position == 0) {
                final int firstLeft = child.getLeft() - params.leftMargin - size;
                final int firstRight = firstLeft + size;
                divider.setBounds(firstLeft, top, firstRight, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * 设置Item的偏移量，这里将分割线作为偏移量绘制在Item之间
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An unbound view reports NO_POSITION (-1), so it never gets the leading offset.
        final int position = parent.getChildAdapterPosition(view);
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(position == 0 && offsetFirst ? size : 0, 0, size, 0);

        }
    }
}
