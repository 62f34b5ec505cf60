/*
 * Wraps an inflated layout in a ContentPopup and passes the adapter and item click listener
 * straight to the ListView inside it, which is looked up once in the constructor.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉菜单弹窗：布局里的列表显示菜单项。
 */
public class DropDownMenu2 extends ContentPopup {

    private final ListView listView;

    /**
     * @param layoutId   the menu's layout
     * @param listViewId the list in that layout
     */
    public DropDownMenu2(Context context, int layoutId, int listViewId) {
        super(View.inflate(context, layoutId, null));
        // The id must name a ListView inside the inflated layout.
        listView = (ListView) getContentView().findViewById(listViewId);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
