/*
 * Holds the views of one list row. The constructor attaches the click listener, stores the holder
 * as the row's tag, looks up the icon, title and indicator views, and hides the indicator; the
 * bind methods then fill in title and icon.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.ydz.R;

public final class ListItemHolder {
    private View itemView;
    private ImageView iconView, indicateView;

    private TextView titleView;

    public ListItemHolder(View itemView, View.OnClickListener listener) {
        this.itemView = itemView;
        itemView.setOnClickListener(listener);
        // Storing the holder as the tag lets code that has only the row view, such as the click
        // listener, get this holder back.
        itemView.setTag(this);
        iconView = ((ImageView) itemView.findViewById(R.id.iv_icon));
        titleView = ((TextView) itemView.findViewById(R.id.tv_title));
        indicateView = ((ImageView) itemView.findViewById(R.id.view_indicate));
        // The null check lets rows whose layout has no view_indicate still be built.
        if (indicateView != null) {
            indicateView.setVisibility(View.GONE);
        }
    }

    public void bindTitleAndIcon(int tilteId, int iconId) {
        titleView.setText(tilteId);
        // An icon id of 0 means no icon. For example, bindTitleAndIcon(title, 0) hides the icon
        // view and shows the title only.
        if (iconId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        }
        else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void bindTitle(String title) {
        titleView.setText(title);
        // Sets the launcher drawable but never changes visibility, so after bindTitleAndIcon with
        // 0 the icon stays hidden.
        iconView.setImageResource(R.drawable.ic_launcher);
    }

    /**
     * Needs view_indicate in the row layout, because indicateView stays null otherwise.
     */
    public void setIndicateVisible(boolean visible) {
        indicateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void performClick() {
        // Runs the listener passed to the constructor with this row's view, as a tap would.
        itemView.performClick();
    }
}
