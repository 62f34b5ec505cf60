/*
 * Shows one order's details, found by its trade number, as a paged list. A header carries the
 * group title, the trade number and a price breakdown, and each row is a payer's order drawn by
 * JourneyGeekOrderAdapter. Each reload fetches the detail through PaymentApi; updateDetailResult
 * then redraws the header and replaces the list with the payer orders. The header and row buttons
 * all send clicks to handleClick, which routes them by view id or by the bound tag. The static
 * sFlushFromNet flag makes the next resume reload the list.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.order.JourneyGeekOrderAdapter;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.traveller.OrderItemViewHolder;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GeekOrderDetail;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GeekOrderDetailResult;

import java.util.List;

public class GeekOrderDetailV2Fragment extends PagingListWithActionbarFragment<OrderInfo> {
    /**
     * Static, so one flag is shared by every instance. It is read in onNewResume and cleared both
     * there and when the adapter is created.
     */
    public static boolean sFlushFromNet;

    private OrderItemViewHolder mVoucherItemViewHolder;

    private View mLayoutNormalGroup;

    private OrderItemViewHolder mGroupPriceViewHolder;

    private OrderItemViewHolder mChildPriceViewHolder;

    private OrderItemViewHolder mSingleRoomViewHolder;

    private OrderItemViewHolder mSafeViewHolder;

    private TextView mTvGroupName;

    private TextView mTvOrderNo;

    private TextView mTvOrderCount;

    private TextView mTvTotalFee;

    private GeekOrderDetail mOrderDetail;

    public static GeekOrderDetailV2Fragment instantiate(String orderId) {
        Bundle args = new Bundle();
        args.putString("key_trade_no", orderId);
        GeekOrderDetailV2Fragment f = new GeekOrderDetailV2Fragment();
        f.setArguments(args);
        return f;
    }

    private View.OnClickListener mOnClickListener = this::handleClick;


    /**
     * View ids are checked before the bound data, so a view with one of the listed ids never opens
     * a user home. The change-price and remind buttons need a JourneyGeekOrderHolder under
     * tag_view_holder.
     */
    final void handleClick(View view) {
        final int id = view.getId();
        Object bindData = view.getTag(R.id.tag_bind_data);
        Object holderObj = view.getTag(R.id.tag_view_holder);

        if (id == R.id.layout_whole_order_title_orderno) {
            launchFragment(GroupHomeV3Fragment.instantiate(mOrderDetail.getPayInfo().getGroupId()));
        } else if (id == R.id.tv_change_price) {
            changePrice((JourneyGeekOrderAdapter.JourneyGeekOrderHolder) holderObj);
        } else if (id == R.id.tv_remind_pay) {
            remindPay((JourneyGeekOrderAdapter.JourneyGeekOrderHolder) holderObj);
        } else if (bindData instanceof User) {
            User user = (User) bindData;
            launchFragment(UserHomeFragment.instantiate(user));
        }
    }

    /**
     * Passes the payer order's pay amount, the overall order's trade number and the payer order's
     * own trade number.
     */
    private void changePrice(JourneyGeekOrderAdapter.JourneyGeekOrderHolder holderObj) {
        OrderInfo orderInfo = holderObj.getOrder();
        OrderInfo payInfo = mOrderDetail.getPayInfo();
        launchFragment(GeekOrderChangePriceFragment.instantiate(orderInfo.getPayAmount(), payInfo.getTradeNo(),
                orderInfo.getTradeNo()));
    }

    private void remindPay(JourneyGeekOrderAdapter.JourneyGeekOrderHolder holderObj) {
        // The remind request is built from the clicked row's order, and its result is handled by
        // onRemindPayResult.
        DataFetcher.fetchInto(this, () -> queryRemindPay(holderObj), this::onRemindPayResult);
    }

    static BaseResult queryRemindPay(JourneyGeekOrderAdapter.JourneyGeekOrderHolder holderObj) {
        return PaymentApi.remindPay(holderObj.getOrder().getTradeNo()).execute();
    }

    /**
     * A null result goes to showResult, the same as an unsuccessful one.
     */
    final void onRemindPayResult(BaseResult baseResult) {
        if (baseResult != null && baseResult.isSuccess()) {
            ToastUtils.showText(getActivity(), "已提醒对方付款");
        } else {
            ToastUtils.showResult(getActivity(), baseResult);
        }
    }

    private void flushHeadView() {
        OrderInfo orderInfo = mOrderDetail.getPayInfo();
        List<OrderInfo> payList = mOrderDetail.getPayList();
        int groupCount = 0;

        if (payList != null) {
            groupCount = payList.size();
        }

        mTvGroupName.setText(orderInfo.getTitle());
        mTvOrderNo.setText("编号: " + orderInfo.getTradeNo());
        mTvOrderCount.setText(String.format("付款人数: %d人", groupCount));

        GroupInfo.PaidInfo paidInfo = orderInfo.getGroupOriPaidInfo();

        int countSingleRoom = 0;
        int countChild = 0;
        int countSafe = 0;
        int countGrow = 0;

        // Header prices that are not positive are treated as 0. A zero group price is then
        // replaced by the first payer group price that is positive.
        int priceSingleRoom = (paidInfo.getPriceSingleRoom() > 0 ? paidInfo.getPriceSingleRoom() : 0);
        int priceSafe = (paidInfo.getPriceSafe() > 0 ? paidInfo.getPriceSafe() : 0);
        int priceGroup = (paidInfo.getGroupPriceOrFavour() > 0 ? paidInfo.getGroupPriceOrFavour() : 0);
        int priceChild = (paidInfo.getPriceChild() > 0 ? paidInfo.getPriceChild() : 0);
        int totalAmount = 0;

        if (groupCount > 0) {
            for (OrderInfo payInfo : payList) {

                if (priceGroup <= 0 && payInfo.getPriceGroup() > 0) {
                    priceGroup = payInfo.getPriceGroup();
                }

                countSingleRoom += payInfo.getSingleRoomRecord();
                countSafe += payInfo.getSafeRecord();
                countGrow += payInfo.getGrownRecord();
                countChild += payInfo.getChildRecord();
                totalAmount += payInfo.getPayAmount();

                // an order without adult or child records counts as one adult
                if (payInfo.getGrownRecord() == 0 && payInfo.getChildRecord() == 0) {
                    countGrow ++;
                }
            }
        }

        mGroupPriceViewHolder.bindWithPrice("成人价格", priceGroup, countGrow);
        mChildPriceViewHolder.bindWithPrice("儿童价格", priceChild, countChild);
        mSingleRoomViewHolder.bindWithPrice("单房差", priceSingleRoom, countSingleRoom);
        mSafeViewHolder.bindWithPrice("保险", priceSafe, countSafe);
        mTvTotalFee.setText(String.format("￥%d", totalAmount));
    }

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected void onListItemClick(int position, long id, OrderInfo dataBean, View view) {
    }

    @Override
    protected String lastPageFooterText(int index) {
        // The final footer reports the given index as the number of members who ordered.
        return String.format("共%d位团员下单", index);
    }

    @Override
    protected DataListAdapter<OrderInfo> onCreateAdapter(DragUpdateListView dragListView, Context context) {
        setTitle("订单详情");
        // Pull-to-refresh and row dividers are turned off. Creating the adapter also clears the
        // reload flag.
        dragListView.setEnableDragUpdate(false);
        dragListView.setDivider(null);

        resetSDate();

        return new JourneyGeekOrderAdapter(context, mOnClickListener);
    }

    final GeekOrderDetailResult queryDetail() {
        return PaymentApi.getGeetBusinessDetailsByOrderId(
                getArguments().getString("key_trade_no")
        ).execute();
    }

    @Override
    protected List<OrderInfo> onReloadCacheData() {
        // Returns no cached data, so every display comes from onReloadData.
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto(this, this::queryDetail, this::updateDetailResult);
    }

    final void updateDetailResult(GeekOrderDetailResult result) {
        // On failure the list gets code 0 and no data, and the header keeps whatever it showed
        // before. On success the header is filled first, then the list gets the payer orders with
        // the result's code.
        if (result == null || !result.isSuccess()) {
            updateDataList(0, null, null);
        } else {
            mOrderDetail = result.getData();
            flushHeadView();
            updateDataList(result.getCode(), mOrderDetail.getPayList(), null);
            setStateViewState(StateView.ViewState.SUCCESS);
        }
    }


    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        View view = inflater.inflate(R.layout.journey_geek_order_header, listView, false);
        View layoutTitle = view.findViewById(R.id.layout_whole_order_title_orderno);
        layoutTitle.setOnClickListener(mOnClickListener);
        mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
        mTvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        mTvOrderCount = ViewUtils.findTextView(view, R.id.tv_order_count);
        // The payer-count text is hidden here even though flushHeadView still sets its text.
        mTvOrderCount.setVisibility(View.GONE);

        mLayoutNormalGroup = ViewUtils.findView(view, R.id.layout_normal_group);
        mGroupPriceViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_group_price_item));
        mChildPriceViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_child_price_item));
        mSingleRoomViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_single_room_item));
        mSafeViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_safe_item));
        mVoucherItemViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_voucher_item));
        mTvTotalFee = ViewUtils.findTextView(mLayoutNormalGroup, R.id.tv_total_fee);
        // The voucher row exists in the header but is always hidden.
        mVoucherItemViewHolder.setItemVisibility(View.GONE);
        return view;
    }

    @Override
    public void onNewResume() {
        // A reload happens only after the first load has finished and the shared flag is set. The
        // flag is cleared whether or not a reload happened.
        if (isLoadFinished() && sFlushFromNet) {
            reloadData();
        }

        resetSDate();
    }

    protected void resetSDate() {
        sFlushFromNet = false;
    }
}
