package com.yd.android.common.quickaction;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.yd.android.common.AppContext;

/**
 * Action item, displayed as menu with icon and text.
 * 
 */
public class ActionItem {
	private Drawable icon;
	private Bitmap bitmap;
	private String title;

	private boolean selected;
	private boolean keepOpen;
	/**
	 * -1 marks an item without an id; the constructors that take no id pass it as well.
	 */
	private int id = -1;
	/**
	 * Field initializers run before any constructor body, so the resource-id constructor can use
	 * this. AppContext must already be available when an item is created.
	 */
	private Resources resources = AppContext.getInstance().getResources();

	/**
	 * Constructor
	 */
	public ActionItem() {
		this(-1, null, null);
	}

	/**
	 * Constructor
	 * @param icon {@link Drawable} action icon
	 */
	public ActionItem(Drawable icon) {
		this(-1, null, icon);
	}

	/**
	 * Constructor
	 * @param title action title
	 */
	public ActionItem(int id, String title) {
		this(id, title, null);
	}

	/**
	 * Constructor
	 * @param title action title
	 * @param icon {@link Drawable} action icon
	 */
	public ActionItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}

	public ActionItem(int id, Drawable drawable) {
		this(id, null, drawable);
	}

	public ActionItem(int id, int titleRes, int drawableRes) {
		this.id = id;
		// A resource id of 0 means none and leaves the title or icon null. QuickAction hides the
		// text for a null title.
		if (titleRes != 0) title = resources.getString(titleRes);
		if (drawableRes != 0) icon = resources.getDrawable(drawableRes);
	}

	/**
	 * Set action title
	 * @param title action title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Get action title
	 * @return action title
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Set action icon
	 * @param icon {@link Drawable} action icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Get action icon
	 * @return  {@link Drawable} action icon
	 */
	public Drawable getIcon() {
		return this.icon;
	}

	/**
	 * Set action id
	 * @param id Action id for this action
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Get action id
	 * @return Action id for this action
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Set nead to keep menu open after click
	 * @param keepOpen boolean
	 */
	public void setKeepOpen(boolean keepOpen) {
		// QuickAction reads this on each click, so changing it after the item was added still
		// takes effect.
		this.keepOpen = keepOpen;
	}

	/**
	 *  Check for keep open
	 * @return true or false
	 */
	public boolean isKeepOpen() {
		return keepOpen;
	}

	/**
	 * Set selected flag;
	 * @param selected Flag to indicate the item is selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Check if item is selected
	 * @return true or false
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Set thumb
	 * @param bitmap Thumb image
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Get thumb image
	 * @return Thumb image
	 */
	public Bitmap getBitmap() {
		return this.bitmap;
	}
}
