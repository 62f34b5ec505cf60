/*
 * Binds a section header with a title and an action icon to an ExpandableLinearLayout; tapping the
 * icon goes through HeaderClickListener to toggle, which flips the section and swaps the icon
 * between the collapse and expand images.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.ydz.R;

public class CollapsibleTitleHolder {
    private TextView title;
    private ImageView action;
    private ExpandableLinearLayout collapsible;
    private View.OnClickListener clickListener = HeaderClickListener.create(this);

    public CollapsibleTitleHolder(View contentView, ExpandableLinearLayout target) {
        title = ViewUtils.findTextView(contentView, R.id.tv_title);
        action = ViewUtils.findImageView(contentView, R.id.iv_action);
        collapsible = target;
        // Only the action icon gets the listener, so taps on the title do not toggle the section.
        action.setOnClickListener(clickListener);
    }

    final void toggle(View v) {
        if(collapsible.isExpanded()) {
            collapsible.collapse();
        } else {
            collapsible.expand();
        }
        int iconId = collapsible.isExpanded() ? R.drawable.ic_journey_title_collapse : R.drawable.ic_journey_title_expand;
        action.setImageResource(iconId);
    }

    public void bindTitle(String titleString, int iconId) {
        title.setText(titleString);
        // Zero for the other sides clears any top, right or bottom drawable, leaving only iconId
        // on the left.
        title.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }
}
