/*
 * Adapter for popup lists whose rows show a checked or unchecked icon for each CheckablePopupItem,
 * using the checkable row layout instead of the base one.
 */
package com.yd.android.common.loading;

import android.content.Context;

import com.yd.android.common.ResourceIds.DrawableRes;
import com.yd.android.common.ResourceIds.LayoutRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckableListAdapter extends PopupAdapter<CheckablePopupItem> {

	public CheckableListAdapter(Context context, CheckablePopupItem[] items) {
		// Copies the array into an ArrayList, so the adapter holds a resizable list separate from
		// the caller's array.
		this(context, new ArrayList<CheckablePopupItem>(Arrays.asList(items)));
	}
	
	public CheckableListAdapter(Context context, List<CheckablePopupItem> items) {
		super(context, items);
	}
	
	@Override
	protected int getLayoutId() {
		return LayoutRes.popups_checkable_list_item;
	}
	
	@Override
	protected void bindIcon(ViewHolder holder, CheckablePopupItem item) {
		// Replaces the base icon logic, so the icon is never hidden here and the title padding is
		// left unchanged.
		holder.getIcon().setImageResource(
			item.isChecked() ?
			DrawableRes.img_single_choice_checked
			: 
			DrawableRes.img_checkbox_multiselect_unchecked
		);
	}
}
