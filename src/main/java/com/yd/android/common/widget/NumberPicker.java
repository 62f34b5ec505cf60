/*
 * Adds no state of its own; both methods work only through focus and redrawing on the platform
 * picker.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字选择控件
 * <p>The platform picker, with the input committing that the picker dialogs call before they read
 * the value. {@code NumberPicker.Formatter} is the platform's formatter.</p>
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes what the user typed into the input field as the value: the platform picker validates
     * its input when the field loses focus.
     */
    public void commitInput() {
        // Clearing focus on the picker also takes focus from the input field inside it, and that
        // loss of focus triggers the validation.
        clearFocus();
    }

    /**
     * Commits the input and redraws the wheel with the current value, range and labels.
     */
    public void refresh() {
        commitInput();
        invalidate();
    }
}
