/*
 * Shows a single order's details as one list. The wrapped fragment builds an OrderDetailPresenter
 * from the "key_trade_no" string argument, the same key name that OrderItemMapper puts in its
 * detail URI.
 */
package com.yd.android.ydz.business.order.detail;

import android.os.Bundle;

import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

/**
 * <p/>
 * 订单详情界面
 */
public class OrderDetailActivity extends WrapFragmentWithActionbarActivity<OrderDetailActivity.OrderDetailFragment> {

    @Override
    protected Class wrapFragmentClass() {
        return OrderDetailFragment.class;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("订单详情");
    }

    public static class OrderDetailFragment extends RecyclerViewListFragment<OrderDetailPresenter> {

        @Override
        protected boolean needPtrAndLoadNextFeature() {
            // OrderDetailPresenter.loadPage ignores the page number and always asks for the whole
            // order, so there is no next page to fetch.
            return false;
        }


        @Override
        protected OrderDetailPresenter onCreatePresenter() {
            return new OrderDetailPresenter(this, getStringArgument("key_trade_no"));
        }

    }
}
