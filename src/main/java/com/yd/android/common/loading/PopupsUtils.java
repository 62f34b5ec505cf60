/*
 * Static helpers for showing dialogs. One shared WaitingDialog backs the showMessage overloads,
 * which all funnel into the four-argument String version. Showing a new message dismisses the one
 * still on screen, and dismissDialog, isDialogShowing and setOnDismissListener act on whichever
 * dialog is current. The list and option helpers are independent of it: each call builds,
 * configures and shows a new dialog and returns it, or returns null when it cannot.
 */
package com.yd.android.common.loading;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yd.android.common.ResourceIds.LayoutRes;
import com.yd.android.common.ResourceIds.StringRes;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.ListDialog;
import com.yd.android.common.dialog.ListDialog2;
import com.yd.android.common.dialog.OptionDialog;
import com.yd.android.common.dialog.WaitingDialog;
import com.yd.android.common.loading.PopupItem.OnItemClickListener;
import com.yd.android.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**弹出提示框**/
public class PopupsUtils {
	
	private static final String TAG = "PopupsUtils";
	private static WaitingDialog dialog;
	private static Activity activity;
	private static PopupWindow popupWindow;
	private static Context context;
	
	/**
	 * The context is stored only when DeviceUtils reports debug mode; otherwise this call has no
	 * effect.
	 */
	public static void init(Context context) {
		if (DeviceUtils.isDebugMode())
			PopupsUtils.context = context;
	}

	/**
	 * The shorter overloads default to not closing on outside touches and not being cancelable, as
	 * forwarded below.
	 */
	public static synchronized void showMessage(Context context, int msgId) {
		if (context == null)
			return;
		showMessage(context, context.getResources().getString(msgId), false);
	}
	public static synchronized void showMessage(Context context, String msg) {
		if (context == null)
			return;
		showMessage(context, msg, false, false);
	}

	public static synchronized void showMessage(Context context, int msgId, boolean outsideCancel) {
		if (context == null)
			return;
		showMessage(context, context.getResources().getString(msgId), outsideCancel, false);
	}
	public static synchronized void showMessage(Context context, String msg, boolean outsideCancel) {
		if (context == null)
			return;
		showMessage(context, msg, outsideCancel, false);
	}

	public static synchronized void showMessage(Context context, int msgId, boolean outsideCancel, boolean isCancelable) {
		if (context == null)
			return;
		showMessage(context, context.getString(msgId), outsideCancel, isCancelable);
	}
	/**
	 * Synchronized on the class, so two showMessage calls cannot interleave dismissing and
	 * replacing the shared dialog. A previous dialog that is no longer showing is simply
	 * overwritten.
	 */
	public static synchronized void showMessage(Context context, String msg, boolean outsideCancel, boolean isCancelable) {
		if (context == null)
			return;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new WaitingDialog(context);
		dialog.setCanceledOnTouchOutside(outsideCancel);
		dialog.setCancelable(isCancelable);
		dialog.setMessage(msg);
		dialog.show();
	}
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
    public static boolean isDialogShowing() {		
		return dialog != null && dialog.isShowing();
	}
    
    /**
     * The listener attaches only to the current dialog. The next showMessage creates a fresh
     * dialog without it, and nothing happens if no dialog exists.
     */
    public static void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    	if (dialog != null && listener != null)
    		dialog.setOnDismissListener(listener);
    }
    
	/**
	 * Returns null without showing anything when context is null.
	 */
	public static ListDialog2 showSingleChoiceDialog(Context context, CharSequence title, CheckablePopupItem[] items, 
			int selectedItem, final OnItemClickListener listener) {
		if (context != null) {
			ListDialog2 tipDialog = new ListDialog2(context, items, null, null);
			tipDialog.setTitle(title);
			tipDialog.setFooterVisible(false);
			tipDialog.setSelectedPosition(selectedItem);
			tipDialog.show();
			
			// This local shadows the static WaitingDialog field, so the click handler forwards the
			// click to the caller's listener and then dismisses this list dialog.
			final ListDialog2 dialog = tipDialog; 
			
			tipDialog.setSelectionListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(PopupItem item, int position) {
					if (listener != null)
						listener.onItemClick(item, position);
					// dialog单选列表项，点击item自动dismiss dialog
					dialog.dismiss();
				}
			});
			return dialog;
		}
		
		return null;
	}
	
	public static ListDialog showListDialog(Context context, List<PopupItem> items, String title, 
			int rightChoiceResId, final OnItemClickListener itemClickListener, View.OnClickListener choiceClickListener) {
		if (context != null) {
			final ListDialog ld = new ListDialog<PopupItem>(context, items, null, null);
			ld.setTitle(title);
			ld.setFooterVisible(true);
			// The action is shown and given an icon only for a positive resource id; 0, as passed
			// by the shorter overloads, hides it.
			ld.setActionVisible(rightChoiceResId > 0);
			if (rightChoiceResId > 0)
				ld.setActionIcon(rightChoiceResId);
			ld.setSelectionListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(PopupItem item, int position) {
					// Unlike the single-choice helper, this dismisses the dialog before the
					// caller's listener runs.
					ld.dismiss();
					if (itemClickListener != null)
						itemClickListener.onItemClick(item, position);
				}
			});
			ld.setNeutralButton(StringRes.cancel, null); // default do nothing
			ld.setActionListener(choiceClickListener);
			ld.show();
			return ld;
		}
		
		return null;
	}
	
	public static ListDialog showListDialog(Context context, List<PopupItem> items, String title, final OnItemClickListener itemClickListener) {
		return showListDialog(context, items, title, 0, itemClickListener, null);
	}

	public static ListDialog showListDialog(Context context, PopupItem[] items, String title, 
			int rightChoiceResId, final OnItemClickListener itemClickListener, View.OnClickListener choiceClickListener) {
		// Copies the array into an ArrayList before delegating to the List version.
		return showListDialog(context, new ArrayList<PopupItem>(Arrays.asList(items)), title, rightChoiceResId, itemClickListener, choiceClickListener);
	}
	
	public static ListDialog showListDialog(Context context, PopupItem[] items, String title, final OnItemClickListener itemClickListener) {
		return showListDialog(context, items, title, 0, itemClickListener, null);
	}
	
	public static OptionDialog showCustomDialog(Context context, int confirmStrResId, CharSequence dialogTitle, final CharSequence dialogBody, final BaseDialog.Callback<OptionDialog> confirmCallback) {
		OptionDialog dialog = null;
		// A null body skips creating the dialog and returns null; context is not checked here.
		if (dialogBody != null) {
			// An anonymous OptionDialog subclass overrides createContent to show the body text
			// inflated by createMessageView.
			dialog = new OptionDialog(context, confirmStrResId, confirmCallback, null) {
				@Override
				protected View createContent(Context context) {
					return createMessageView(context, dialogBody);
				}
			};
			
			dialog.setTitle(dialogTitle);
			dialog.show();
		}
		
		return dialog;
	}
	
	private static View createMessageView(Context context, CharSequence body) {
		// The dialog_body_message layout's root must be a TextView, or this cast fails.
		TextView view = (TextView) View.inflate(context, LayoutRes.dialog_body_message, null);
		view.setText(body);
		return view;
	}
	
	/** checked if popupWindow != null, dismiss popupWindow in the method**/
	public static void dismissPopup(PopupWindow popupWindow) {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
}
