/*
 * Builds a popup from a shared context-menu layout, fills its header and body slots with views the
 * subclass supplies, and lets callers show or hide the header.
 */
package com.yd.android.common.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.widget.ContentPopup;

public abstract class ContextMenuBase extends ContentPopup {

	private ViewGroup header;
	private ViewGroup body;

	public ContextMenuBase(Context context, boolean headerVisible) {
		super(View.inflate(context, ResourceIds.LayoutRes.contextmenu, null));
		View content = getContentView();
		header = (ViewGroup) content.findViewById(ResourceIds.IdRes.layout_menu_header);
		body = (ViewGroup) content.findViewById(ResourceIds.IdRes.layout_menu_body);
		// Both factory methods run inside this constructor, header first, so subclass constructors
		// and field initializers have not run yet when they are called.
		header.addView(createHeaderView(context));
		body.addView(createBodyView(context));
		header.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
	}

	public void setHeaderVisible(boolean visible) {
		header.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected abstract View createHeaderView(Context context);

	protected abstract View createBodyView(Context context);
}
