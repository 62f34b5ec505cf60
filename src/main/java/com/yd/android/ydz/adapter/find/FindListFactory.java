/*
 * Builds a plain ListView for a drop-down menu: normal background, list selector, a divider in the
 * lighter gray text color, and a DropDownAdapter over the given PopupItem list.
 */
package com.yd.android.ydz.adapter.find;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.R;

import java.util.List;

public final class FindListFactory {

    public static ListView createListView(Context context,
                                          final List<PopupItem> dropDownItems) {
        ListView lv = new ListView(context);
        lv.setBackgroundResource(R.color.normal_background);
        lv.setSelector(R.drawable.list_selector);
        lv.setDivider(new ColorDrawable(
                context.getResources().getColor(R.color.lighter_gray_text)));
        // setDividerHeight takes pixels, so the divider is one device pixel at any density.
        lv.setDividerHeight(1);
        DropDownAdapter adapter = new DropDownAdapter(context, dropDownItems);
        lv.setAdapter(adapter);
        return lv;
    }

}
