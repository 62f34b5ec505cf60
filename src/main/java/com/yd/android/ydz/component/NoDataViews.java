/*
 * Builds an empty-state card from a layout. It fills in the title, body text and action label, and
 * attaches the given click handler to the action view. The view is inflated without a parent, so
 * the caller must attach it.
 */
package com.yd.android.ydz.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

public class NoDataViews {
    public static View create(Context context, String title, String text,String actionText,View.OnClickListener listener) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.nodata_card_title_text_button, null);
        TextView titleTextView = ViewUtils.findTextView(convertView, R.id.tv_title);
        TextView textTextView = ViewUtils.findTextView(convertView, R.id.tv_text);
        TextView actionTextView = ViewUtils.findTextView(convertView, R.id.tv_action);
        actionTextView.setText(actionText);
        actionTextView.setOnClickListener(listener);
        titleTextView.setText(title);
        textTextView.setText(text);
        return convertView;
    }
}
