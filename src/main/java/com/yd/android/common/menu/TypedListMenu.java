/*
 * Shows a list menu of checkable items, with one entry marked selected by an int type and the
 * header action hidden.
 */
package com.yd.android.common.menu;

import android.content.Context;

import com.yd.android.common.loading.CheckablePopupItem;
import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.common.loading.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypedListMenu extends ListMenu<CheckablePopupItem> {

	private int type;

	/** Made in super(), before type is set, so the type is selected on it afterwards. */
	private SingleChoiceAdapter adapter;

	public TypedListMenu(Context context, int type, CheckablePopupItem[] items) {
		this(context, type, new ArrayList<CheckablePopupItem>(Arrays.asList(items)));
	}

	public TypedListMenu(Context context, int type, List<CheckablePopupItem> items) {
		super(context, items);
		this.type = type;
		// createAdapter saw type as 0, so the real type is applied here; adapter keeps the
		// instance from createAdapter only because the field has no initializer.
		adapter.setSelected(type);
		setActionVisible(false);
	}

	@Override
	protected PopupAdapter createAdapter(Context context, List<CheckablePopupItem> items) {
		adapter = new SingleChoiceAdapter(context, type, items);
		return adapter;
	}
}
