/*
 * Draws a TextView's left compound drawable and its text as one centred block. onDraw adds the
 * measured text width, the icon's intrinsic width and the drawable padding, shifts the canvas by
 * half the spare width, lets TextView draw, then restores. Without a left drawable it draws as
 * usual.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中的 TextView。
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable; top, right and bottom drawables
        // play no part in the shift.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Shifts icon and text together so that both sit in the middle of the view.
            float contentWidth = getPaint().measureText(getText().toString())
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Example: a view 300 pixels wide with content 100 wide and left padding 10 shifts by
            // (300 - 100) / 2 - 10 = 90 pixels.
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            // Restore pairs with the save above, so the shift does not carry into later drawing on
            // this canvas.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
