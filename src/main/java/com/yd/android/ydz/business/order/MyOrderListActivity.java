/*
 * Shows the user's orders as a three-tab pager wrapped in an action-bar activity.
 * OrderPagerFragment builds one OrderListFragment per tab, and each carries its tab index as the
 * "type" argument. That argument becomes the typeId its OrderListPresenter sends with every page
 * request. The pager fragment listens on the default EventBus between onViewCreated and
 * onDestroyView. Both an incoming type-4 event and a page switch reload only the currently visible
 * list.
 */
package com.yd.android.ydz.business.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import multitype.MultiTypeAdapter;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.SlidingPagerFragment;
import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.framework.component.EventData;
import com.yd.android.ydz.multitype.model.OrderStatus;
import com.yd.android.ydz.multitype.binder.OrderProvider;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <p/>
 * 订单列表页面Activity
 */
public class MyOrderListActivity extends WrapFragmentWithActionbarActivity<MyOrderListActivity.OrderPagerFragment> {

    @Override
    protected Class wrapFragmentClass() {
        return OrderPagerFragment.class;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.title_my_order);
    }


    public static class OrderPagerFragment extends SlidingPagerFragment {

        @Override
        protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> bindList) {
            // The first, second and third tabs get ids 0, 1 and 2, and their fragments get the
            // same numbers as type, so each tab's position matches the order type it loads.
            bindList.add(new BinderPagerAdapter.FragmentBinder(0L, R.string.order_all, 0, OrderListFragment.instantiate(0)));
            bindList.add(new BinderPagerAdapter.FragmentBinder(1L, R.string.order_need_pay, 0, OrderListFragment.instantiate(1)));
            bindList.add(new BinderPagerAdapter.FragmentBinder(2L, R.string.order_complete, 0, OrderListFragment.instantiate(2)));
        }

        public void onEvent(EventData data) {
            // 事件类型为4时刷新当前列表数据
            if (data.type == 4) {
                flushCurrentPageData();
            }
        }

        private void flushCurrentPageData() {
            // currentFragment may be null or another fragment type. The instanceof check is false
            // in both cases, so no refresh happens.
            BaseFragment fragment = currentFragment();
            if (fragment instanceof OrderListFragment) {
                OrderListFragment frag = (OrderListFragment) fragment;
                frag.refreshData();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The reload runs on every page switch, so going back to a tab calls refreshData again
            // rather than relying on what the tab already shows.
            super.onPageSelected(position);
            // 切换Page时刷新列表
            flushCurrentPageData();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Registration is paired with unregister in onDestroyView, so events arrive only while
            // the view exists. Without the unregister, the bus would keep a reference to this
            // fragment.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            EventBus.getDefault().unregister(this);
        }

    }


    public static class OrderListFragment extends RecyclerViewListFragment<OrderListPresenter> {

        public static OrderListFragment instantiate(int type) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle args = new Bundle();
            // The type travels in the arguments Bundle, which Android keeps when it re-creates the
            // fragment. onCreatePresenter reads it back under the same "type" key.
            args.putInt("type", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected void onAdapterCreated(MultiTypeAdapter adapter) {
            super.onAdapterCreated(adapter);
            // OrderStatus is the item type that OrderItemMapper produces for these lists, so this
            // registration lets the adapter bind those rows.
            adapter.register(OrderStatus.class, new OrderProvider());
        }

        @Override
        protected void configNoDataView(ImageView ivNoData, TextView tvNoData) {
            ivNoData.setImageResource(R.drawable.img_no_data_normal_order);
            tvNoData.setText("没有找到相关的订单信息");
        }

        @Override
        protected OrderListPresenter onCreatePresenter() {
            return new OrderListPresenter(this, getArgumentId("type", true));
        }

    }

}
