/*
 * Renders FeeItem rows with the fee_detail_list_item layout. After the base class binds the icon,
 * each row's tv_price shows the item's subtitle and tv_amount shows its amount.
 */
package com.yd.android.ydz.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.ydz.R;

import java.util.List;

public class FeeAdapter extends PopupAdapter<FeeItem> {
    public FeeAdapter(Context context, List<FeeItem> popupItems) {
        super(context, popupItems);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fee_detail_list_item;
    }

    /**
     * The row layout must contain tv_price and tv_amount TextViews, otherwise findViewById returns
     * null and setText throws.
     */
    @Override
    protected void bindIcon(ViewHolder holder, FeeItem item) {
        super.bindIcon(holder, item);
        View root = holder.getRoot();
        ((TextView) root.findViewById(R.id.tv_price)).setText(item.getSubtitle());
        ((TextView) root.findViewById(R.id.tv_amount)).setText(item.getAmount());
    }
}
