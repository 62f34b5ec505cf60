/*
 * Single-choice popup adapter that puts a check icon on rows whose item id equals the selected
 * value and clears the icon on other rows.
 */
package com.yd.android.common.loading;

import android.content.Context;

import com.yd.android.common.ResourceIds.DrawableRes;
import com.yd.android.common.ResourceIds.LayoutRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleChoiceAdapter extends PopupAdapter<CheckablePopupItem> {

	/**
	 * Compared with item ids, not positions. It defaults to 0, so with the two-argument
	 * constructor an item with id 0 shows as selected.
	 */
	private int selected;
	
	public SingleChoiceAdapter(Context context, List<CheckablePopupItem> items) {
		super(context, items);
	}
	
	public SingleChoiceAdapter(Context context, int selected, List<CheckablePopupItem> items) {
		super(context, items);
		this.selected = selected;
	}
	
	public void setSelected(int selected) {this.selected = selected; notifyDataSetChanged();}

	public int getSelected() {return selected;}
	
	public SingleChoiceAdapter(Context context, int selected, CheckablePopupItem[] items) {
		this(context, selected, new ArrayList<CheckablePopupItem>(Arrays.asList(items)));
	}
	@Override
	protected int getLayoutId() {
		return LayoutRes.popups_checkable_list_item;
	}
	@Override
	protected void bindIcon(ViewHolder holder, CheckablePopupItem item) {
		// Resource 0 leaves unselected rows with no drawable. The base icon and padding logic is
		// bypassed.
		holder.getIcon().setImageResource(selected == item.getId() ? DrawableRes.img_single_choice_checked : 0);
	}
}
