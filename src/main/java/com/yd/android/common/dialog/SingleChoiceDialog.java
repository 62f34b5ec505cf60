/*
 * Shows a ListDialog backed by a PopupActionList adapter and forwards an OnItemSelectedListener to
 * that adapter. createAdapter stores the adapter while the ListDialog constructor runs, and each
 * constructor then passes the listener to it.
 */
package com.yd.android.common.dialog;

import android.content.Context;

import com.yd.android.common.loading.PopupActionList;
import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.common.loading.PopupItem;

import java.util.List;

/**
 * 列表对话框
 * <p>带有项目选择监听器。</p>
 *
 */
public class SingleChoiceDialog extends ListDialog<PopupItem> {
    /**
     * Set by createAdapter during super(). Because it has no initializer, the value stays after
     * the superclass constructor returns, which the following constructor lines rely on.
     */
    private PopupActionList adapter;
    private OnItemSelectedListener listener;

    public SingleChoiceDialog(Context context, List<PopupItem> initialItems, 
            int leftRes, OnItemSelectedListener listener, 
    		BaseDialog.Callback<? extends ListDialog> leftCallback, int rightRes, 
    		BaseDialog.Callback<? extends ListDialog> rightCallback) {
        super(context, initialItems, leftRes, leftCallback, rightRes, rightCallback);
        this.listener = listener;
        this.adapter.setItemClickListener(this.listener);
    }

    public SingleChoiceDialog(Context context, List<PopupItem> initialItems, 
    		OnItemSelectedListener listener,
    		BaseDialog.Callback<? extends ListDialog> leftCallback, 
    		BaseDialog.Callback<? extends ListDialog> rightCallback) {
        // Uses ListDialog's default OK and Cancel labels.
        super(context, initialItems, leftCallback, rightCallback);
        this.listener = listener;
        this.adapter.setItemClickListener(this.listener);
    }

    @Override
    protected PopupAdapter<PopupItem> createAdapter(Context context, List<PopupItem> initialItems) {
        adapter = new PopupActionList(context, initialItems);
        return adapter;
    }
    
    public interface OnItemSelectedListener {
    	void onItemSelected(PopupItem item);
    }
}
