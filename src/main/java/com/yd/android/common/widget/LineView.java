/*
 * Reads orientation, colour and stroke width once in the constructor, so they stay fixed
 * afterwards. onDraw then draws one line across the full width or height.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yd.android.common.ResourceIds;

/**
 * 一条线：横线画在垂直居中处，竖线画在水平居中处（lv_orientation 0 为横，1 为竖）。
 */
public class LineView extends View {

    private final Paint paint = new Paint();
    private final boolean vertical;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.LineView);
        // Any value other than 1, including a missing attribute, gives a horizontal line.
        vertical = a.getInt(ResourceIds.StyleableRes.LineView_lv_orientation, 0) == 1;
        paint.setColor(a.getColor(ResourceIds.StyleableRes.LineView_lv_color, Color.LTGRAY));
        // A missing width attribute gives a stroke 1 pixel wide.
        paint.setStrokeWidth(a.getDimension(ResourceIds.StyleableRes.LineView_width, 1));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (vertical) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        } else {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
