/*
 * Shows one pageable list of geek orders for the business type passed to instantiate, with its own
 * action-bar title, and opens the order detail when a row is tapped. On resume it reloads if its
 * own public static sFlushFromNet is set, then clears the flag. The flag is also cleared when the
 * adapter is created.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.order.OrderListAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;

import java.util.List;

public class GeekOrderListFragment extends PagingListWithActionbarFragment<OrderInfo> {

    public static GeekOrderListFragment instantiate(int type) {
        GeekOrderListFragment f = new GeekOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle(R.string.title_geek_order);
    }

    @Override
    protected void configNoDataView(ImageView iv, TextView textView) {
        super.configNoDataView(iv, textView);
        iv.setImageResource(R.drawable.img_no_data_geek_order);
        textView.setText(R.string.no_data_geek_order);
    }
    
    @Override
    protected void onListItemClick(int position, long id, OrderInfo data, View view) {
        launchFragment(GeekOrderDetailV2Fragment.instantiate(data.getTradeNo()));
    }

    @Override
    protected String lastPageFooterText(int count) {
        return String.format("共有%d个订单", count);
    }

    @Override
    protected DataListAdapter<OrderInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Creating the adapter clears any pending refresh request, so a request raised before the
        // list exists does not trigger a reload.
        resetSDate();
        listView.setDivider(null);
        return new OrderListAdapter(context);
    }

    @Override
    protected List<OrderInfo> onReloadCacheData() {
        return null;
    }
    
    @Override
    protected void onReloadData(int page) {
        // The request result goes straight to the base class's updateDataListWithResult, with no
        // activity check in this class.
        DataFetcher.fetchInto(this, () -> loadOrderList(page), this::updateDataListWithResult);
    }
    
    final OrderListResult loadOrderList(int page) {
        Bundle bundle = getArguments();
        // If the fragment has no arguments, the type falls back to 0, which is the same type the
        // "all" tab of GeekOrderFragment uses.
        int type = 0;
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        return PaymentApi.getGeetBusinessList(type, page).execute();
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The flag is static, so a request set from anywhere applies to whichever instance resumes
        // next. It is cleared either way.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }
    public static boolean sFlushFromNet = false;

    protected void resetSDate() {
        sFlushFromNet = false;
    }
}
