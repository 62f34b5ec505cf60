/*
 * Shows a list of PopupItem entries, with button callbacks that receive the dialog itself.
 * createBodyView, called from the BaseDialog constructor, inflates the ListView and installs a
 * click handler. The constructor then builds the adapter through the overridable createAdapter
 * hook and attaches it. Each tap records selectedItem, notifies the external selection listener,
 * runs the onItemChosen hook for subclasses and then refreshes the list.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yd.android.common.ResourceIds;
import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.common.loading.PopupItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表对话框
 * <p>可以显示一个列表。</p>
 *
 */
public class ListDialog<M extends PopupItem> extends BaseDialog {
    /**
     * Assigned in createBodyView during the superclass constructor; it has no initializer, so the
     * value is kept after super() returns.
     */
    private ListView listView;
    private PopupItem.OnItemClickListener selectionListener;
    private PopupAdapter<M> adapter;
    /**
     * Null until the first tap, then the most recently tapped item.
     */
    private M selectedItem;

    public ListDialog(Context context, List<M> initialItems) {
        // setNeutralButton hides the OK and Cancel pair, leaving a single Cancel button. Its
        // callback dismisses, which the click handler would also do while autoDismiss keeps its
        // default of true.
        this(context, initialItems, ResourceIds.StringRes.ok, null, ResourceIds.StringRes.cancel, null);
        setNeutralButton(ResourceIds.StringRes.cancel, new BaseDialog.Callback() {
            @Override
            public void onResult(Object result) {
                dismiss();
            }
         });
    }

    /**
     * 创建对话框。
     * @param context           上下文
     * @param initialItems      列表项内容
     * @param leftRes           按钮的左侧文字ID
     * @param leftCallback      执行成功的回调
     * @param rightRes          按钮的右侧文字ID
     * @param rightCallback     执行失败的回调
     */
    public ListDialog(Context context, List<M> initialItems, int leftRes, 
            final BaseDialog.Callback<? extends ListDialog> leftCallback, int rightRes, 
            final BaseDialog.Callback<? extends ListDialog> rightCallback) {
        super(context);

        setButtons(leftRes, leftCallback, rightRes, rightCallback);

        // The click handler reads this field only when a tap arrives, so it can be assigned after
        // the list view was created.
        this.adapter = createAdapter(context, initialItems);
        this.listView.setAdapter(adapter);
    }
    
    /**
     * 创建对话框。
     * @param context           上下文
     * @param initialItems      列表项内容
     * @param leftRes           按钮的左侧文字ID
     * @param leftCallback      执行成功的回调
     * @param rightRes          按钮的右侧文字ID
     * @param rightCallback     执行失败的回调
     */
    public ListDialog(Context context, M[] initialItems, int leftRes, 
            final BaseDialog.Callback<? extends ListDialog> leftCallback, int rightRes, 
            final BaseDialog.Callback<? extends ListDialog> rightCallback) {
        // Copies into an ArrayList so the adapter receives a resizable list.
        this(context, new ArrayList<M>(Arrays.asList(initialItems)), leftRes, leftCallback, 
                rightRes, rightCallback);
    }
    
    /**
     * 创建对话框。
     * @param context           上下文
     * @param initialItems      列表项内容
     * @param callback          执行成功的回调
     * @param callbackFailure   执行失败的回调
     */
    public ListDialog(Context context, List<M> initialItems, 
            final BaseDialog.Callback<? extends ListDialog> callback, 
            final BaseDialog.Callback<? extends ListDialog> callbackFailure) {
        this(context, initialItems, ResourceIds.StringRes.ok, callback, ResourceIds.StringRes.cancel, callbackFailure);
    }

    /**
     * 创建对话框。
     * @param context           上下文
     * @param initialItems      列表项内容
     * @param callback          执行成功的回调
     * @param callbackFailure   执行失败的回调
     */
    public ListDialog(Context context, M[] initialItems, 
            final BaseDialog.Callback<? extends ListDialog> callback, 
            final BaseDialog.Callback<? extends ListDialog> callbackFailure) {
        this(context, initialItems, ResourceIds.StringRes.ok, callback, ResourceIds.StringRes.cancel, callbackFailure);
    }
    
    @Override
    protected Object getResult() {
        return self();
    }

    // 当列表项被选择时调用
    protected void onItemChosen(M item, int position) {

    }

    public void setSelectionListener(PopupItem.OnItemClickListener listener) {
        this.selectionListener = listener;
    }

    public M getSelectedItem() {
        return selectedItem;
    }
    
    protected ListDialog self() {
        return this;
    }
    
    /**
     * Subclasses override this to supply their own adapter; it runs from the constructor after the
     * buttons are set.
     */
    protected PopupAdapter<M> createAdapter(Context context, List<M> initialItems) {
        return new PopupAdapter<M>(context, initialItems);
    }

    @Override
    protected View createBodyView(Context context, ViewGroup bodyContainer) {
        listView = (ListView) View.inflate(context, ResourceIds.LayoutRes.popups_body_list, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedItem is set first so the listener and the hook can also read it through
                // getSelectedItem.
                selectedItem = adapter.getItemAt(position);
                if (selectionListener != null)
                    selectionListener.onItemClick(selectedItem, position);
                onItemChosen(selectedItem, position);
                // Refreshes the rows after the hook, so changes it makes to the item, such as a
                // checked flag, are drawn.
                adapter.notifyDataSetChanged();
            }
        });

        return listView;
    }
}
