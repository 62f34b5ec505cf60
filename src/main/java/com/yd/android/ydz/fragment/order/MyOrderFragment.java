/*
 * Lists the user's orders in three paged tabs: all, awaiting payment and complete. Each tab is an
 * InnerMyOrderFragment that loads its pages through DataFetcher and calls
 * PaymentApi.loadMyBusinessList with its own tab type. OrderAdapter recycles rows that keep an
 * OrderViewHolder, which formats one order and sets its status badge through the shared static
 * flushPayStatus. Other screens set the static sFlushFromNet to ask for a reload, and onNewResume
 * consumes it by reloading only the visible tab and then clearing it.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.traveller.OrderDetailFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.SlidingClosablePagerFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.result.OrderListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.Calendar;
import java.util.List;

public class MyOrderFragment extends SlidingClosablePagerFragment {

    /**
     * The order detail screen sets this after a cancel request. It is read and cleared in
     * onNewResume, and also cleared in onBuildActionBar.
     */
    public static boolean sFlushFromNet = false;

    /**
     * Finds the row's views once per inflated layout, so rebinding a recycled row only sets
     * values.
     */
    public static class OrderViewHolder {
        private View rootView;
        private TextView tvOrderNo;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvYear;
        private TextView tvDate;
        private TextView tvTime;
        private TextView tvStatus;
        private View ivFlagPintuan;
        private OrderInfo orderInfo;

        public OrderViewHolder(View rootView) {
            this.rootView = rootView;
            tvOrderNo = (TextView) rootView.findViewById(R.id.tv_order_no);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            tvYear = (TextView) rootView.findViewById(R.id.tv_year);
            tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            ivFlagPintuan = rootView.findViewById(R.id.iv_flag_pintuan);
        }

        public void bind(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            tvTitle.setText(orderInfo.getTitle());
            tvOrderNo.setText("编号:" + orderInfo.getTradeNo());
            tvPrice.setText("￥" + orderInfo.getPayAmount());
            // Calendar uses the device's default time zone, and MONTH is zero-based, hence the +1.
            // For example, month index 2 and day 5 show as "03-05", and 9:07:03 shows as
            // "09:07:03".
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(orderInfo.getModifyTime());
            tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            tvDate.setText(String.format("%02d-%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            tvTime.setText(String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
            int tradeStatus = this.orderInfo.getTradeStatus();

            OrderInfo.BuyInfo buyInfo = orderInfo.getBuyInfo();
            // An order without buy info passes 0 as its group-purchase status.
            int status = buyInfo != null ? buyInfo.getStatus() : 0;

            // List rows always pass enabled as false. Unpaid and refunding orders therefore get
            // the orange badge, and paid, refunded and canceled ones the gray badge.
            flushPayStatus(tradeStatus, tvStatus, false, status);
            // The group-purchase flag is set on every bind, so a recycled row does not keep the
            // previous order's visibility.
            ivFlagPintuan.setVisibility(orderInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Chooses the label and background for a trade status, and enabled flips the colour in
     * opposite directions by status. For unpaid and refunding, enabled gives gray and not enabled
     * gives orange. For plain paid, refunded and canceled, enabled gives orange and not enabled
     * gives gray. A status matching no branch leaves the view's text and background as they were.
     */
    public static void flushPayStatus(int tradeStatus, TextView tvStatus, boolean enabled, int buyTicketStatus) {
        if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
            tvStatus.setText(R.string.order_need_pay);
            if (enabled) {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_lightest_gray_16);
            } else {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            }
        } else if (tradeStatus == GlobalType.PAY_REFUND) {
            tvStatus.setText(R.string.pay_refunding);
            if (enabled) {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_lightest_gray_16);
            } else {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            }
        } else if (tradeStatus == GlobalType.PAY_PAID) {
            // Within the paid status, a group purchase in progress or succeeded is always orange,
            // whatever enabled is.
            if (buyTicketStatus == GlobalType.TUAN_ORDER_STATE_DOING) {
                tvStatus.setText(R.string.pay_zhi_fu_doing);
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            } else if (buyTicketStatus == GlobalType.TUAN_ORDER_STATE_SUCCESS) {
                tvStatus.setText(R.string.pay_zhi_fu_success);
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            } else {
                tvStatus.setText(R.string.pay_zhi_fu);
                if (enabled) {
                    tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
                } else {
                    tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_lightest_gray_16);
                }
            }

        } else if (tradeStatus == GlobalType.PAY_REFUNDED) {
            tvStatus.setText(R.string.pay_refunded);
            if (enabled) {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            } else {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_lightest_gray_16);
            }
        } else if (tradeStatus == GlobalType.PAY_CANCELED) {
            tvStatus.setText(R.string.pay_canceled);
            if (enabled) {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            } else {
                tvStatus.setBackgroundResource(R.drawable.xml_bkg_round_lightest_gray_16);
            }
        }
    }


    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> binders) {
        // Each tab stores its type (0, 1 or 2) in its arguments, and that type is sent as the list
        // type to loadMyBusinessList.
        binders.add(new BinderPagerAdapter.FragmentBinder(0L, R.string.order_all, 0, InnerMyOrderFragment.instantiate(0)));
        binders.add(new BinderPagerAdapter.FragmentBinder(1L, R.string.order_need_pay, 0, InnerMyOrderFragment.instantiate(1)));
        binders.add(new BinderPagerAdapter.FragmentBinder(2L, R.string.order_complete, 0, InnerMyOrderFragment.instantiate(2)));
    }

    @Override
    protected void onBuildActionBar(ActionBarController actionBar) {
        actionBar.setTitleResource(R.string.title_my_order);
        // Clears any flag left over from before this screen was built.
        resetSDate();
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Only the visible tab is reloaded. The cast holds because every binder added in
        // onBuildFragmentBinderList holds an InnerMyOrderFragment.
        if (sFlushFromNet) {
            InnerMyOrderFragment fragment = (InnerMyOrderFragment) currentFragment();
            fragment.reloadData();
        }
        // The flag is cleared on every resume, so one reload request is consumed once, even though
        // tabs not in view were not reloaded.
        resetSDate();
    }

    protected void resetSDate() {
        sFlushFromNet = false;
    }

    public static class OrderAdapter extends DataListAdapter2<OrderInfo> {
        public OrderAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the order id, not from the position.
            OrderInfo orderInfo = getItem(position);
            return orderInfo.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder viewHolder;
            // A layout is inflated only when there is no view to recycle. The holder is kept in
            // the view's tag under tag_view_holder and read back in both cases.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item, parent, false);
                viewHolder = new OrderViewHolder(convertView);
                convertView.setTag(R.id.tag_view_holder, viewHolder);
            }
            viewHolder = (OrderViewHolder) convertView.getTag(R.id.tag_view_holder);
            viewHolder.bind(getItem(position));
            return convertView;
        }
    }

    public static class InnerMyOrderFragment extends PagingListFragment<OrderInfo> {

        public static InnerMyOrderFragment instantiate(int buyType) {
            InnerMyOrderFragment fragment = new InnerMyOrderFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("type", buyType);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        protected String lastPageFooterText(int dataCount) {
            return String.format("共有%d个订单", dataCount);
        }

        @Override
        protected DataListAdapter<OrderInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
            listView.setDivider(null);
            return new OrderAdapter(context);
        }

        @Override
        protected List<OrderInfo> onReloadCacheData() {
            return null;
        }

        @Override
        protected void configNoDataView(ImageView imgEmpty, TextView txtEmpty) {
            super.configNoDataView(imgEmpty, txtEmpty);
            imgEmpty.setImageResource(R.drawable.img_no_data_normal_order);
            txtEmpty.setText(R.string.no_data_normal_order);
        }

        @Override
        protected void onReloadData(int pageNum) {
            // The loader and the callback are built from this fragment, and the loader also gets
            // the page number.
            DataFetcher.fetchInto(this, MyOrderLoader.create(this, pageNum),
                    MyOrderResultCallback.create(this));
        }

        @Override
        protected void onListItemClick(int position, long id, OrderInfo orderInfo, View view) {
            // The detail screen is opened with only the order's trade number.
            launchFragment(OrderDetailFragment.instantiate(orderInfo.getTradeNo()));
        }

        final OrderListResult requestOrderList(int pageNum) {
            // The type read here is the 0, 1 or 2 that instantiate stored; execute() runs the
            // request and returns its OrderListResult.
            int type = getArguments().getInt("type");
            return PaymentApi.loadMyBusinessList(type, pageNum).execute();
        }

    }

}
