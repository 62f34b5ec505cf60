/*
 * Hosts a three-tab pager of geek orders. Each tab is an InnerGeekOrderFragment that pages the
 * order list for one business type (0, 1 or 2) from PaymentApi and opens the order detail when a
 * row is tapped. Other code can request a refresh through the public static sFlushFromNet flag.
 * When this pager resumes with the flag set, only the visible tab reloads, and the flag is cleared
 * both on resume and when the action bar is built. This flag is a separate field from the one with
 * the same name in GeekOrderListFragment.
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
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter.FragmentBinder;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosablePagerFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class GeekOrderFragment extends SlidingClosablePagerFragment implements Refreshable {

    @Override
    protected void onBuildActionBar(ActionBarController controller) {
        controller.setTitleResource(R.string.title_geek_order);
        // A refresh request that is still pending when the action bar is built is dropped here,
        // not acted on.
        resetSDate();
    }

    @Override
    protected void onBuildFragmentBinderList(final List<FragmentBinder> builder) {
        // The number passed to instantiate becomes the type that loadGeekOrders sends to
        // PaymentApi for that tab.
        builder.add(new FragmentBinder(0, R.string.order_all, 0, InnerGeekOrderFragment.instantiate(0)));
        builder.add(new FragmentBinder(1, R.string.order_need_pay, 0, InnerGeekOrderFragment.instantiate(1)));
        builder.add(new FragmentBinder(2, R.string.order_complete, 0, InnerGeekOrderFragment.instantiate(2)));
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Only the tab on screen is reloaded. The flag is cleared whether or not a reload
        // happened, so the other tabs never see the request later.
        if (sFlushFromNet && currentFragment() != null) {
            ((InnerGeekOrderFragment)currentFragment()).reloadData();
        }
        resetSDate();
    }
    public static boolean sFlushFromNet = false;
    
    protected void resetSDate(){
        sFlushFromNet = false;
    }
    
    public static class InnerGeekOrderFragment extends PagingListFragment<OrderInfo> {

        /**
         * Stores the business type under "type". loadGeekOrders reads the arguments without a null
         * check, so this fragment must be created through this method.
         */
        public static InnerGeekOrderFragment instantiate(int businessType) {
            InnerGeekOrderFragment f = new InnerGeekOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", businessType);
            f.setArguments(bundle);
            return f;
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
            // Footer text for the final page, with the order count filled in; for example, a count
            // of 12 puts 12 into the text.
            return String.format("共有%d个订单", count);
        }

        @Override
        protected DataListAdapter<OrderInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
            listView.setDivider(null);
            return new OrderListAdapter(context);
        }

        @Override
        protected List<OrderInfo> onReloadCacheData() {
            // No cached list is offered, so the orders come only from PaymentApi.
            return null;
        }
        
        final OrderListResult loadGeekOrders(int page) {
            int type = getArguments().getInt("type");
            return PaymentApi.getGeetBusinessList(type, page).execute();
        }
        
        @Override
        protected void onReloadData(int page) {
            // loadGeekOrders builds and runs the request for this page, and its result is handed
            // to geekBusinessList.
            DataFetcher.fetchInto(this, () -> loadGeekOrders(page), result -> geekBusinessList(result));
        }

        final void geekBusinessList(OrderListResult result) {
            // A result that arrives after the fragment has left its activity is dropped, so the
            // list is not touched.
            if (getActivity() == null) {
                return;
            }
            updateDataList(result.getCode(), 
                    result.getInnerDataList(), result.getExtra());
        }
        
    }
}
