/*
 * Popup list adapter whose rows carry an action view. Clicking it removes that row's item from the
 * list and reports the item to an optional selection listener.
 */
package com.yd.android.common.loading;

import android.content.Context;
import android.view.View;

import com.yd.android.common.ResourceIds.LayoutRes;
import com.yd.android.common.dialog.SingleChoiceDialog;

import java.util.List;

public class PopupActionList extends PopupAdapter<PopupItem> {
	private SingleChoiceDialog.OnItemSelectedListener listener;
	public PopupActionList(Context context, List<PopupItem> items) {
		super(context, items);
	}
	
	public void setItemClickListener(SingleChoiceDialog.OnItemSelectedListener listener) {this.listener = listener;}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			PopupItem item = (PopupItem) v.getTag();
			List<PopupItem> items = getItems();
			// getItems returns the adapter's own list, so this removes the item in place. setItems
			// with the same list then calls notifyDataSetChanged to redraw.
			items.remove(item);
			setItems(items);
			if (listener != null)
				listener.onItemSelected(item);
		}
	};
	
	@Override
	protected int getLayoutId() {
		return LayoutRes.popups_action_list_item;
	}
	
	@Override
	protected void onHolderCreated(ViewHolder holder) {
		super.onHolderCreated(holder);
		holder.getAction().setOnClickListener(clickListener);
	}

	@Override
	protected void bindIcon(ViewHolder holder, PopupItem item) {
		super.bindIcon(holder, item);
		
		// The action view is tagged on every bind, so the tag follows the current item when rows
		// are recycled.
		holder.getAction().setTag(item);
	}
}
