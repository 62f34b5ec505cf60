/*
 * Ties the expanded state to visibility alone. expand makes the layout visible and fades it in
 * over 200 ms, while collapse hides it at once with no animation.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * 可展开/折叠的 LinearLayout：折叠时隐藏，展开时淡入显示。
 */
public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        // INVISIBLE counts as collapsed as well.
        return getVisibility() == VISIBLE;
    }

    public void expand() {
        setVisibility(VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);
        startAnimation(fadeIn);
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
