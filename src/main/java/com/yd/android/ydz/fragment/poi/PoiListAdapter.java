/*
 * Builds each row in code as a padded gray TextView and fills it with the name of the GeoInfo.Poi
 * that DataListAdapter2 returns for that position.
 */
package com.yd.android.ydz.fragment.poi;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.GeoInfo;

/**
 * Rows of the place lists (nearby places and the keyword search): one line with the place's name.
 */
class PoiListAdapter extends DataListAdapter2<GeoInfo.Poi> {

    PoiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row gets its style. A recycled convertView is taken to be the TextView built
        // here, so the cast below holds only while this adapter makes every row.
        if (null == convertView) {
            TextView textView = new TextView(getContext());
            // 12 dp converted by DisplayUtils to pixels, used on all four sides.
            int padding = DisplayUtils.dipToPx(12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
            convertView = textView;
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
