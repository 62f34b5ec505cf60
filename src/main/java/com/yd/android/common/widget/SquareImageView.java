/*
 * Lets ImageView measure normally, then forces a square whose side is the smallest of the measured
 * width and the two maximums, so the height spec is ignored.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片：高度等于宽度，可限定最大宽高。
 */
public class SquareImageView extends ImageView {

    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // The new limits only take effect at the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured width of 500 with maximums 300 × 200 gives a 200 × 200 view;
        // with the default maximums the side equals the measured width.
        int side = Math.min(getMeasuredWidth(), Math.min(maxWidth, maxHeight));
        setMeasuredDimension(side, side);
    }
}
