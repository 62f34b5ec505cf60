package com.yd.android.common.loading;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.yd.android.common.AppContext;

/**
 * The item for PopupWindow list
 */
public class PopupItem {

	public static interface OnItemClickListener {
		public void onItemClick(PopupItem item, int position);
	}
	
	/** the id of this item **/
	private int id;
	/** the icon of this item **/
	private Drawable icon;
	/** the title of this item **/
	private CharSequence title;
	/** the subtitle of this item **/
	private CharSequence subtitle;
	/** the resource id of the icon **/
	private int iconRes;
	/** the resources used to load icons and texts **/
	private Resources resources = AppContext.getContext().getResources();
	private int number;
	private Object tag;
	
	/**
	 * The resources field is initialised before this body runs, so it can already be used here. A
	 * zero iconRes leaves the icon null and iconRes 0.
	 */
	public PopupItem(int id, int iconRes, int resId) {
		this.id = id;
		if (iconRes != 0) {
			this.iconRes = iconRes;
			icon = resources.getDrawable(iconRes);
		}
		
		// A zero resId leaves the title null.
		if (resId != 0)
			title = resources.getText(resId, "");
	}

	/**
	 * An icon id of 0 means no icon. The four-argument constructor chains here.
	 */
	public PopupItem(int id, int icon, CharSequence title) {
		this.id = id;
		this.title = title;
		if (icon != 0)
			this.icon = getResources2().getDrawable(icon);
	}
	
	public PopupItem(int id, Drawable icon, int resId) {
		this.id = id;
		this.icon = icon;
		if (resId != 0)
			title = getResources2().getText(resId);
	}
	
	public PopupItem(int id, Drawable icon, CharSequence title) {
		this.id = id;
		this.icon = icon;
		this.title = title;
	}
	
	public PopupItem(int id, int iconRes, CharSequence title, CharSequence subtitle) {
		this(id, iconRes, title);
		this.subtitle = subtitle;
	}
	
	public CharSequence getTitle() {return title;}
	/**@param titleRes the string resource id of the title**/
	@SuppressWarnings("unchecked")
	public <T extends PopupItem> T setTitle(int titleRes) {
		if (titleRes != 0)
			title = getResources2().getText(titleRes);
		return (T)this;
	}
	public <T extends PopupItem> T setTitle(CharSequence title) {
		this.title = title; return (T) this;
	}
	public int getId() {return id;}
	public <T extends PopupItem> T setId(int id) {this.id = id; return (T) this;}
	public Object getTag() {return tag;}
	@SuppressWarnings("unchecked")
	public <T extends PopupItem> T setTag(Object tag) {this.tag = tag; return (T) this;}
	
	
	@SuppressWarnings("unchecked")
	public <T extends PopupItem> T setIcon(int iconRes) {
		// A zero id keeps the current icon.
		if (iconRes != 0)
			this.icon = getResources2().getDrawable(iconRes); return (T) this;
	}
	public Drawable getIcon() {return icon;}
	@SuppressWarnings("unchecked")
	public <T extends PopupItem> T setIcon(Drawable icon) {this.icon = icon; return (T) this;}
	
	public int getNumber() {return number;}
	/**
	 * The subtitle is filled from the number only while it is null. After setNumber(3) then
	 * setNumber(5), the subtitle stays "3".
	 */
	public void setNumber(int number) {
		this.number = number;
		if (subtitle == null)
			subtitle = Integer.toString(number);
	}
	
	@SuppressWarnings("unchecked")
	/** @param subtitleRes the string resource id **/
	public <T extends PopupItem> T setSubtitle(int subtitleRes) {
		if (subtitleRes != 0)
			subtitle = getResources2().getText(subtitleRes); return (T) this;
	}
	
	public CharSequence getSubtitle() {return subtitle;}
	
	public <T extends PopupItem> T setSubtitle(CharSequence subtitle) {this.subtitle = subtitle; return (T)this;}
	/**
	 * @return the resources
	 */
	public Resources getResources2() {return resources;}
	/**
	 * @return the icon resource id given to the {@code (int, int, int)} constructor, or 0
	 */
	public int getIconRes() {return iconRes;}
	/**
	 * Needs a non-null title.
	 */
	@Override
	public String toString() {
		return title.toString();
	}
}
