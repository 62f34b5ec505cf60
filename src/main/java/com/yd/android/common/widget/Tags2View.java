/*
 * Arranges children left to right in rows that wrap at the right padding, with no gap between
 * children. onMeasure and onLayout run the same walk. A running right edge grows by each child's
 * width. Once the edge passes the width minus the right padding, that child starts a new row at
 * the left padding, lowered by the tallest height seen so far. onLayout uses the sizes found by
 * onMeasure, so it needs a measure pass first.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class Tags2View extends ViewGroup
{
    public Tags2View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public Tags2View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // 宽度，高度，初始化了Padding
        height += paddingTop + paddingBottom;
        int widthTemp = 0 + paddingLeft;

        int rowHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childView = getChildAt(i);
            // Both specs of 0 mean UNSPECIFIED, so each child reports its natural size, not capped
            // by this view's width.
            childView.measure(0, 0);

            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();

            widthTemp += w;

            if (h > rowHeight)
            {
                rowHeight = h;
            }

            // With width 300, padding 10 on each side and children 100 wide, the edge reaches 110,
            // 210, then 310, which passes 290, so the third child wraps.
            if (widthTemp > width - paddingRight)
            {
                widthTemp = getPaddingLeft() + w;

                height += rowHeight;
                rowHeight = h;
            }
        }

        height += rowHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int viewWidth = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int paddingTop = getPaddingTop();

        int top, left, right, bottom, w, h, y, x, size;
        y = paddingTop;
        x = paddingLeft;
        int rowHeight = 0;
        size = getChildCount();
        for (int i = 0; i < size; i++)
        {
            View childView = getChildAt(i);
            w = childView.getMeasuredWidth();
            h = childView.getMeasuredHeight();

            x += w;

            if (h > rowHeight)
            {
                rowHeight = h;
            }

            // 是否要换行
            if (x > viewWidth - paddingRight)
            {
                x = getPaddingLeft() + w;

                y += rowHeight;
                rowHeight = h;
            }

            // x holds the child's right edge, so its left is found by subtracting its width; after
            // a wrap x is paddingLeft + w, which puts the child at the left padding.
            left = x - w;
            top = y;
            right = x;
            bottom = y + h;

            childView.layout(left, top, right, bottom);
        }
    }
}
