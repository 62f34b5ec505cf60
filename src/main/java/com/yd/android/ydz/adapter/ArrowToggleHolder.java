/*
 * Pairs a clickable TextView with an ExpandableLinearLayout: a click reaches toggle through the
 * listener, which flips the section's expanded state and then redraws the text's right arrow to
 * match.
 */
package com.yd.android.ydz.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.ydz.R;

public class ArrowToggleHolder {
    private TextView textView;
    private ExpandableLinearLayout collapsible;
    /**
     * The field initializer runs before the constructor body, so the listener already exists when
     * the constructor attaches it to the text view.
     */
    private View.OnClickListener clickListener = ArrowClickListener.create(this);

    public ArrowToggleHolder(View contentView, ExpandableLinearLayout target) {
        textView = (TextView)contentView;
        collapsible = target;
        textView.setOnClickListener(clickListener);
    }

    final void toggle(View v) {
        if(collapsible.isExpanded()) {
            collapsible.collapse();
        } else {
            collapsible.expand();
        }

        Drawable[] drawables = textView.getCompoundDrawables();
        // The state is read after the flip, so an expanded section gets the down arrow and a
        // collapsed one the right arrow.
        int arrowId = collapsible.isExpanded() ? R.drawable.img_journey_right_arrow_down : R.drawable.img_journey_right_arrow_right;
        Drawable rightArrow = textView.getResources().getDrawable(arrowId);
        rightArrow.setBounds(0, 0, rightArrow.getIntrinsicWidth(), rightArrow.getIntrinsicHeight());
        // Keeps the existing left drawable and drops any top or bottom drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, rightArrow, null);
    }
}
