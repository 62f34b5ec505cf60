/*
 * Draws the image normally and then fills the canvas with a mask colour over it, so a translucent
 * colour tints the picture. The colour comes from a layout attribute or from setColorMask, and 0
 * turns the mask off.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yd.android.common.ResourceIds;

/**
 * <p>An ImageView implementation which has color mask ability, if a colorMask
 * set to this ImageView, The color mask will cover above the drawing content.</p>
 *
 */
public class ColorMaskImageView extends ImageView {

    private int colorMask;

    public ColorMaskImageView(Context context) {
        super(context);
        this.readAttributes(context, null, 0);
    }

    public ColorMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs, 0);
    }

    public ColorMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs, defStyle);
    }

    /**
     * There is no equality check, so every call schedules a redraw.
     */
    public void setColorMask(int colorMask) {
        this.colorMask = colorMask;
        this.invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            ResourceIds.StyleableRes.ColorMaskImageView, defStyle, 0);
        if (typedArray != null) {
            try {
                // The default of 0 means no mask unless the attribute is given.
                this.colorMask = typedArray.getColor(ResourceIds.StyleableRes.ColorMaskImageView_colorMask, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor fills the canvas's whole clip, not only the drawable's bounds, so padding and
        // any empty area are covered as well.
        if (this.colorMask != 0) {
            canvas.drawColor(this.colorMask);
        }
    }
}
