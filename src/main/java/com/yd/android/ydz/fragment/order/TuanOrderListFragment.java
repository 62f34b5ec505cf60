/*
 * Lists the group buys returned by loadMyGroupBuyList a page at a time and opens their group or
 * order details. onReloadData passes the page index to DataFetcher along with a supplier and a
 * consumer, and fetchGroupBuyList performs the request for that page. Row taps are turned off, so
 * navigation comes only through GroupBuyAdapter's action callbacks.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.GroupBuyAdapter;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyItem;
import com.yd.android.ydz.framework.cloudapi.result.GroupBuyItemListResult;

import java.util.List;

public class TuanOrderListFragment extends PagingListWithActionbarFragment<GroupBuyItem>
        implements GroupBuyAdapter.GroupBuyActionListener {

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int rowCount) {
        // Counts the shown rows: with 12 rows, the last page shows the format with 12 in place of
        // %d.
        return String.format("共%d个团购", rowCount);
    }

    @Override
    protected DataListAdapter<GroupBuyItem> onCreateAdapter(DragUpdateListView listView, Context context) {
        setTitle(R.string.title_my_tuan_order);
        listView.setDivider(null);
        // setDivider(null) resets the divider height to 0, so the 6 dp height, converted to
        // pixels, must be set afterwards to leave a blank gap between rows.
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
        return new GroupBuyAdapter(context, this);
    }

    @Override
    protected void configNoDataView(ImageView ivNoData, TextView tvNoDataText) {
        super.configNoDataView(ivNoData, tvNoDataText);
        ivNoData.setImageResource(R.drawable.img_no_data_tuan_gou);
        tvNoDataText.setText(R.string.no_data_tuan_gou);
    }

    @Override
    protected List<GroupBuyItem> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int pageIndex) {
        // The page index goes into the supplier, so each reload asks for exactly that page.
        DataFetcher.fetchInto(this, OrderListReloadSupplier.create(pageIndex),
                OrderListResultConsumer.create(this));

    }

    /**
     * Static and free of fragment state, so it runs without a fragment instance; it returns the
     * executed request's result directly.
     */
    static GroupBuyItemListResult fetchGroupBuyList(int pageIndex) {
        return PaymentApi.loadMyGroupBuyList(pageIndex).execute();
    }

    @Override
    protected void onListItemClick(int position, long id, GroupBuyItem item, View v) {

    }

    @Override
    public void onClickLookGroupDetail(long groupId) {
        launchFragment(GroupHomeV3Fragment.instantiate(groupId));
    }

    @Override
    public void onClickLookOrderDetail(long orderId) {
        // The order id from the adapter is passed on as the detail fragment's group-buy id.
        launchFragment(TuanOrderDetailFragment.instantiate(orderId));
    }

}
