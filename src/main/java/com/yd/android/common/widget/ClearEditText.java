/*
 * An edit text that shows a clear icon at its right end only while it has focus and contains text;
 * a tap released over that icon empties the field. The view registers itself as its own focus and
 * text listener, and both callbacks decide the icon's visibility through setClearIconVisible. The
 * icon is the right compound drawable given in layout, or a default delete icon when none is set.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.ResourceIds;

/**
 * <p>
 * An enhanced {@link EditText} which supports auto clear functions, user just
 * tap this clear icon quickly and the text will be cleared.
 * </p>
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private boolean hasFocus;
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Use the right compound drawable as the clear icon, falling back to the default delete icon
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 of the compound drawables array is the right-hand drawable (left, top, right,
        // bottom).
        clearIcon = drawables[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(ResourceIds.DrawableRes.icon_delete);
        }
        // Bounds must be set here because setCompoundDrawables draws each drawable with its own
        // bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // Starts hidden, which also takes a right drawable from layout off screen until the field
        // has focus and text.
        setClearIconVisible(false);
        // If another focus listener is set later, it replaces this one and visibility stops
        // following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * After this call, showing the icon places null on the right, so the icon never appears again.
     */
    public void releaseIcon() {
        clearIcon.setCallback(null);
        clearIcon = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test runs only while the icon is shown.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone lies between the inner edge of the drawable area and the plain
                // right padding. With width 300, total right padding 60 and padding 10, a release
                // at x between 240 and 290 clears the field.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        // The event still reaches the superclass, so cursor and focus handling work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        this.hasFocus = focus;
        if (this.hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Text changes made while unfocused, such as a programmatic setText, leave the icon
        // hidden. Clearing through a tap runs this method with an empty string and hides it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
