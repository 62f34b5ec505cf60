/*
 * Lists the members who have paid for a group trip, built entirely from OrderInfo objects passed
 * in, with no fetch. The outer fragment only carries a title and the inner class name in its
 * Bundle, plus the order list. The inner list fragment reads that list in onCreate, turns each
 * order into its User in onLoadFinished, and hands the users to the list as one page.
 * UserViewHolder then labels each row by the single-room price copied onto the user.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;

/**
 * 已付款团员
 */
public class GeekGroupPayMemberFragment extends AbsWrapBaseFragment<GeekGroupPayMemberFragment.InnerGeekGroupPayMemberFragment> {

    public static GeekGroupPayMemberFragment instantiate(ArrayList<OrderInfo> orderInfoList) {
        // The wrapper uses the title and the inner class from this base Bundle. The order list
        // rides in the same Bundle so the inner fragment can read it.
        Bundle args = makeBaseBundle("已付款团员", GeekGroupPayMemberFragment.InnerGeekGroupPayMemberFragment.class);
        args.putSerializable("key_order_info", orderInfoList);
        GeekGroupPayMemberFragment fragment = new GeekGroupPayMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static final class InnerGeekGroupPayMemberFragment extends UserListFragment {

        private ArrayList<OrderInfo> mOrderInfoList;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The key must match the one instantiate writes. The list is read once here and used
            // later in onLoadFinished.
            mOrderInfoList = (ArrayList<OrderInfo>) getArguments().getSerializable("key_order_info");
        }

        @Override
        protected void onReloadData(int offset) {

        }

        @Override
        protected void onLoadFinished() {
            super.onLoadFinished();
            // A null order list gives an empty page instead of an error, and the footer then
            // reports a count of 0.
            ArrayList<User> userList = new ArrayList<>();
            if (mOrderInfoList != null) {
                for (OrderInfo orderInfo : mOrderInfoList) {
                    User user = orderInfo.getUser();
                    // The price is copied onto the user because the row binder sees only the User,
                    // not its OrderInfo.
                    user.setTmpPriceSingleRoom(orderInfo.getPriceSingleRoom());
                    userList.add(user);
                }
            }
            updateDataList(1, userList, null);
        }

        @Override
        public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View view) {
            UserViewHolder viewHolder = new UserViewHolder(view, false);
            // The status view is hidden by default in the shared holder, and it is made visible
            // only for this screen's rows.
            viewHolder.getStatusView().setVisibility(View.VISIBLE);
            return viewHolder;
        }

        @Override
        protected boolean needAutoSateView() {
            return false;
        }

        @Override
        protected boolean enterAutoLoading() {
            return false;
        }

        @Override
        protected String lastPageFooterText(int itemCount) {
            return String.format("共有%d位团员", itemCount);
        }
    }

    private static class UserViewHolder extends UserListAdapter.UserListViewHolder {
        private UserViewHolder(View itemView, boolean showSelectBox) {
            super(itemView, showSelectBox, null);
            statusView.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
        }

        @Override
        protected void onBindUser(Context context, User user) {
            super.onBindUser(context, user);
            if (user.getTmpPriceSingleRoom() <= 0) {
                statusView.setText(R.string.pay_zhi_fu);
            } else {
                statusView.setText(R.string.pay_single_room_price);
            }
        }
    }
}
