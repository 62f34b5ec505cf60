/*
 * Draws optional text centred over an ImageView's picture, coloured from a ColorStateList
 * according to the current drawable state. The constructor reads the text, colour and size from
 * the IconTextView styleable attributes. After setCheckable(true), setChecked and toggle switch
 * between the two images passed to setCheckDrawables and refresh the drawable state. Before that,
 * both calls do nothing.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.yd.android.common.ResourceIds;

/**
 * 图标上可叠加文字的 ImageView；设为可勾选后，勾选状态在两张图之间切换。
 */
public class IconTextView extends ImageView implements Checkable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList textColor = ColorStateList.valueOf(0xff333333);
    private CharSequence text;
    private boolean checkable;
    private boolean checked;
    private int uncheckedRes;
    private int checkedRes;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.IconTextView);
        text = a.getText(ResourceIds.StyleableRes.IconTextView_text);
        // The colour list replaces the default only when the attribute is present.
        if (a.getColorStateList(ResourceIds.StyleableRes.IconTextView_textColor) != null) {
            textColor = a.getColorStateList(ResourceIds.StyleableRes.IconTextView_textColor);
        }
        // The default size is 14 scaled pixels, e.g. 28 pixels at a scaled density of 2.0.
        textPaint.setTextSize(a.getDimension(ResourceIds.StyleableRes.IconTextView_textSize,
                14 * getResources().getDisplayMetrics().scaledDensity));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(int resId) {
        text = getResources().getText(resId);
        invalidate();
    }

    public void setTextColor(ColorStateList color) {
        textColor = color;
        invalidate();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * @param uncheckedRes the image while unchecked
     * @param checkedRes   the image while checked
     */
    public void setCheckDrawables(int uncheckedRes, int checkedRes) {
        this.uncheckedRes = uncheckedRes;
        this.checkedRes = checkedRes;
        // Applies the image for the current checked state right away, even while the view is not
        // checkable.
        setImageResource(checked ? checkedRes : uncheckedRes);
    }

    @Override
    public void setChecked(boolean checked) {
        // Ignored unless setCheckable(true) was called, so toggle has no effect either.
        if (!checkable) {
            return;
        }
        this.checked = checked;
        int res = checked ? checkedRes : uncheckedRes;
        // An id of 0, meaning no check drawables were set, leaves the current image in place.
        if (res != 0) {
            setImageResource(res);
        }
        // Refreshes the drawable state that onDraw reads to pick the text colour.
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            textPaint.setColor(textColor.getColorForState(getDrawableState(), textColor.getDefaultColor()));
            // Places the baseline so the middle of the text sits at the view's centre. Ascent is
            // negative, so with height 100, ascent -20 and descent 5 the baseline is 50 + 7.5 =
            // 57.5.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            // The centre alignment set in the constructor makes x the horizontal middle of the
            // text.
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
    }
}
