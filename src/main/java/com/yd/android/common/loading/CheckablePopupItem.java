/*
 * Popup list item that also carries a mutable checked flag, exposed through Android's Checkable
 * interface so adapters can draw its state.
 */
package com.yd.android.common.loading;

import android.widget.Checkable;

public class CheckablePopupItem extends PopupItem implements Checkable {
	private boolean checked = false;

	public CheckablePopupItem(int id, int icon, int resId, boolean checked) {
		super(id, icon, resId);
		this.checked = checked;
	}
	
	public CheckablePopupItem(int id, int resId, boolean checked) {
		super(id, 0, resId);
		this.checked = checked;
	}

	/** @param dynamicString the title text **/
	public CheckablePopupItem(int id, CharSequence dynamicString) {
		super(id, 0, dynamicString);
	}
	
	/**
	 * Delegates to the (id, resId, checked) constructor, so the second argument is used as the
	 * title string resource, with no icon and unchecked.
	 */
	public CheckablePopupItem(int id, int icon) {this(id, icon, false);}
	
	@Override
	public boolean isChecked() {return checked;}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void toggle() {
		checked = !checked;
	}

}
