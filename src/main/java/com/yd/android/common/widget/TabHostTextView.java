/*
 * A TextView subclass that only forwards each of the three standard view constructors to TextView,
 * adding no state or behavior of its own.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TabHostTextView extends TextView {

    public TabHostTextView(Context context) {
        super(context);
    }

    public TabHostTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabHostTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
