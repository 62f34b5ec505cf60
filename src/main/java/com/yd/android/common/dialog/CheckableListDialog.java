/*
 * Lets the user tick several list items. Each tap flips an item's checked flag and redraws the
 * list. The button callbacks receive the dialog itself, so they can read getCheckedItems(). The
 * adapter is created through the ListDialog createAdapter hook and kept in a field for those
 * reads.
 */
package com.yd.android.common.dialog;

import android.content.Context;

import com.yd.android.common.loading.CheckableListAdapter;
import com.yd.android.common.loading.CheckablePopupItem;
import com.yd.android.common.loading.PopupAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可选的列表对话框
 *
 * <p>可以在列表项目选择时勾选，返回选择的列表。</p>
 *
 */
public class CheckableListDialog extends ListDialog<CheckablePopupItem> {
    /**
     * Assigned inside createAdapter while the superclass constructor runs; the field has no
     * initializer, so the value survives after super() returns.
     */
    private CheckableListAdapter checkableAdapter;

    @Override
    protected ListDialog self() {
        return selfTyped();
    }

    @Override
    protected Object getResult() {
        // Passes the dialog itself to callbacks, matching the Callback<CheckableListDialog> type
        // of the constructors.
        return selfTyped();
    }

    public CheckableListDialog(Context context, List<CheckablePopupItem> initialItems, 
    		int leftRes, final BaseDialog.Callback<CheckableListDialog> leftCallback, 
    		int rightRes, final BaseDialog.Callback<CheckableListDialog> rightCallback) {
        super(context, initialItems, leftRes, leftCallback, rightRes, rightCallback);
    }
    
    public CheckableListDialog(Context context, CheckablePopupItem[] initialItems, 
    		int leftRes, final BaseDialog.Callback<CheckableListDialog> leftCallback, 
    		int rightRes, final BaseDialog.Callback<CheckableListDialog> rightCallback) {
    	// Copying into an ArrayList gives the adapter a resizable list rather than the fixed-size
    	// view that Arrays.asList returns.
    	this(context, new ArrayList<CheckablePopupItem>(Arrays.asList(initialItems)), leftRes, leftCallback, 
    			rightRes, rightCallback);
    }
    
    public CheckableListDialog(Context context, List<CheckablePopupItem> initialItems, 
    		final BaseDialog.Callback<CheckableListDialog> leftCallback, 
    		final BaseDialog.Callback<CheckableListDialog> rightCallback) {
        super(context, initialItems, leftCallback, rightCallback);
    }

    public CheckableListDialog(Context context, CheckablePopupItem[] initialItems, 
    		final BaseDialog.Callback<CheckableListDialog> leftCallback, 
    		final BaseDialog.Callback<CheckableListDialog> rightCallback) {
        this(context, new ArrayList<CheckablePopupItem>(Arrays.asList(initialItems)), leftCallback, rightCallback);
    }

    @Override
    protected PopupAdapter createAdapter(Context context, List<CheckablePopupItem> initialItems) {
        checkableAdapter = new CheckableListAdapter(context, initialItems);
        return checkableAdapter;
    }

    @Override
    protected void onItemChosen(CheckablePopupItem item, int position) {
        // Toggles rather than sets, so a second tap on the same item unchecks it. ListDialog also
        // notifies the adapter right after this hook.
        item.setChecked(!item.isChecked());
        checkableAdapter.notifyDataSetChanged();
    }

    protected CheckableListDialog selfTyped() {
        return this;
    }

    /**
     * 列出所有列表中已选择的项目
     * @return                 已选择的项目列表
     */
    public List<CheckablePopupItem> getCheckedItems() {
        // Scans the adapter's items in list order and returns a new list; an empty result means
        // nothing is checked.
        List<CheckablePopupItem> items = checkableAdapter.getItems();
        List<CheckablePopupItem> checkedItems = new ArrayList<CheckablePopupItem>();
        for (CheckablePopupItem item : items) {
            if (item.isChecked())
                checkedItems.add(item);
        }

        return checkedItems;
    }
}
