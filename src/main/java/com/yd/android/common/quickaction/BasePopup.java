package com.yd.android.common.quickaction;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {

	/**
	 * Background drawable.
	 */
	protected Drawable background = null;

	/**
	 * Window manager.
	 */
	protected WindowManager windowManager;

	/**
	 * Tracking activity context.
	 */
	protected Context context;

	/**
	 * Root popup window.
	 */
	protected PopupWindow popupWindow;

	/**
	 * Popup root view, where the content would be placed.
	 */
	protected View contentView;

	/**
	 * Creates the popup window.
	 * 
	 * @param context Context
	 */
	public BasePopup(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		// Outside touches arrive only because prepareWindow makes the window outside-touchable.
		// Consuming them here closes the popup.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Empty hook. QuickAction overrides it publicly so it can serve as the window's dismiss
	 * listener.
	 */
	protected void onDismiss() {

	}

	/**
	 * Called before the popup is displayed
	 */
	protected void preShow() {
	}

	/**
	 * Pre-show checklist
	 */
	protected void prepareWindow() {

		if (contentView == null) throw new IllegalStateException("setContentView was not called with a view to display.");

		// preShow runs before the background is applied, so a subclass may still set the
		// background there.
		preShow();

		// PopupWindow reacts to Back and outside touches only when it has a background, so an
		// empty BitmapDrawable is used when none was set.
		if (background == null) popupWindow.setBackgroundDrawable(new BitmapDrawable());
		else
			popupWindow.setBackgroundDrawable(background);

		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	/**
	 * Set background drawable.
	 * @param background Background drawable
	 */
	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * Set content view.
	 * @param contentView Root view
	 */
	public void setContentView(View contentView) {
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}

	/**
	 * Set content view.
	 * @param layoutResId Layout resource id
	 */
	public void setContentView(int layoutResId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout width and height given on the root in XML are not
		// applied.
		setContentView(inflater.inflate(layoutResId, null));
	}

	/**
	 * Set listener on window dismissed.
	 * 
	 * @param listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * Dismiss the popup window.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}
}
