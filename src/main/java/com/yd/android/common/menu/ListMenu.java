/*
 * Shows a list of popup items in a context menu with a title header and an optional action button.
 * The base constructor calls createHeaderView and createBodyView, which store the header views and
 * the ListView. The constructor then builds the adapter through the overridable createAdapter and
 * attaches it. Clicking a row reports the item and position to the listener and dismisses the
 * menu.
 */
package com.yd.android.common.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.common.loading.PopupItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListMenu<M extends PopupItem> extends ContextMenuBase {

	private PopupItem.OnItemClickListener itemListener;

	private PopupAdapter<M> adapter;
	private ListView listView;
	private TextView titleView;
	private View actionView;
	private ImageView actionIcon;

	public ListMenu(Context context, M[] items) {
		// Copies the array into a resizable ArrayList rather than keeping the fixed-size list
		// Arrays.asList returns.
		this(context, new ArrayList<M>(Arrays.asList(items)));
	}

	public ListMenu(Context context, List<M> items) {
		super(context, true);
		adapter = createAdapter(context, items);
		// listView is already set here because createBodyView ran during super(); it has no field
		// initializer that would reset it.
		listView.setAdapter(adapter);
	}

	@Override
	protected View createHeaderView(Context context) {
		View view = View.inflate(context, ResourceIds.LayoutRes.popups_header, null);
		titleView = (TextView) view.findViewById(ResourceIds.IdRes.title);
		actionView = view.findViewById(ResourceIds.IdRes.action_view);
		actionIcon = (ImageView) view.findViewById(ResourceIds.IdRes.action_icon);
		return view;
	}

	@Override
	protected final View createBodyView(Context context) {
		listView = (ListView) View.inflate(context, ResourceIds.LayoutRes.popups_body_list, null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The menu is dismissed on every row click, whether or not a listener is set.
				if (itemListener != null) itemListener.onItemClick(adapter.getItemAt(position), position);
				dismiss();
			}
		});
		return listView;
	}

	/**
	 * Runs after super() returns but before a subclass constructor body, so fields of an
	 * overriding subclass still hold their defaults.
	 */
	protected PopupAdapter createAdapter(Context context, List<M> items) {
		return new PopupAdapter<M>(context, items);
	}

	public void setItemListener(PopupItem.OnItemClickListener listener) {
		itemListener = listener;
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(int textResId) {
		titleView.setText(textResId);
	}

	public void setTitleDrawable(int drawableResId) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
	}

	public void setActionVisible(boolean visible) {
		actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setActionIcon(int iconResId) {
		actionIcon.setImageResource(iconResId);
	}

	public void setActionClickListener(View.OnClickListener listener) {
		actionView.setOnClickListener(listener);
	}
}
