/*
 * Shows a list of checkable popup items in which one entry is marked at a time, built on
 * ListDialog with a SingleChoiceAdapter. The adapter is created in createAdapter and kept in
 * adapter2. The selection getter and setter work through that field, so they depend on
 * createAdapter having run first. When an item is chosen, the adapter's mark moves. getResult
 * hands receivers the dialog itself, from which getSelectedPosition can be read.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.loading.CheckablePopupItem;
import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.common.loading.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListDialog2 extends ListDialog<CheckablePopupItem> {

    /**
     * Assigned only inside createAdapter and null until then.
     */
    private SingleChoiceAdapter adapter2;

    public ListDialog2(Context context,
                       List<CheckablePopupItem> items,
                       int positiveStringId,
                       Callback<ListDialog2> positiveCallback,
                       int negativeStringId,
                       Callback<ListDialog2> negativeCallback) {
        super(context, items, positiveStringId, positiveCallback, negativeStringId, negativeCallback);
    }

    public ListDialog2(Context context,
                       CheckablePopupItem[] items,
                       int positiveStringId,
                       Callback<ListDialog2> positiveCallback,
                       int negativeStringId,
                       Callback<ListDialog2> negativeCallback) {
        // Arrays.asList gives a fixed-size view of the array, so copying it into an ArrayList
        // gives the base class a resizable list apart from the caller's array.
        this(context,
                new ArrayList<>(Arrays.asList(items)),
                positiveStringId,
                positiveCallback,
                negativeStringId,
                negativeCallback);
    }

    public ListDialog2(Context context,
                       List<CheckablePopupItem> items,
                       Callback<ListDialog2> positiveCallback,
                       Callback<ListDialog2> negativeCallback) {
        super(context, items, positiveCallback, negativeCallback);
    }

    public ListDialog2(Context context,
                       CheckablePopupItem[] items,
                       Callback<ListDialog2> positiveCallback,
                       Callback<ListDialog2> negativeCallback) {
        this(context,
                new ArrayList<>(Arrays.asList(items)),
                positiveCallback,
                negativeCallback);
    }

    public void setSelectedPosition(int position) {
        adapter2.setSelected(position);
    }

    @Override
    protected void onItemChosen(CheckablePopupItem selectedItem, int position) {
        // Passes the item's getId value, not the position argument, as the index the adapter
        // marks.
        setSelectedPosition(selectedItem.getId());
    }

    public int getSelectedPosition() {
        return adapter2.getSelected();
    }

    @Override
    protected PopupAdapter createAdapter(
            Context context,
            final List<CheckablePopupItem> items) {
        // The adapter is stored in the same expression that returns it, so the selection methods
        // can reach it. The anonymous overrides only delegate to the superclass.
        return adapter2 = new SingleChoiceAdapter(context, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            protected void bindIcon(PopupAdapter.ViewHolder viewHolder, CheckablePopupItem item) {
                super.bindIcon(viewHolder, item);
            }
        };
    }

    @Override
    protected ListDialog self() {
        return getSelf();
    }

    @Override
    protected Object getResult() {
        // The dialog itself is the result, so a receiver reads the choice through
        // getSelectedPosition.
        return getSelf();
    }

    protected ListDialog2 getSelf() {
        return this;
    }
}
