/*
 * Keeps one GradientDrawable as its background and recolours it, so the badge shape stays rounded
 * behind centred text.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 徽标：圆角底色上的短文字（数字）。
 */
public class BadgeView extends TextView {

    private final GradientDrawable badge = new GradientDrawable();

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // GradientDrawable caps the radius at half the shorter side, so this large value gives
        // fully round ends.
        badge.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(badge);
    }

    public void setBadgeBackgroundColor(int color) {
        badge.setColor(color);
        invalidate();
    }
}
