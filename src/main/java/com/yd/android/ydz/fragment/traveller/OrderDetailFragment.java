/*
 * Shows the details of one order, loaded by the trade number stored in the fragment's arguments.
 * onReloadData fetches the order detail through DataFetcher. onOrderDetailLoaded then stores the
 * detail and its order info and fills the header fee rows, the plan start date, the read-only
 * contact fields and the bottom bar. It then builds the payment carrier from those fields and
 * hands the order's certificates to the list adapter. The bottom button opens payment or refund
 * depending on trade status, and the header cancel view sends a cancel request. A successful
 * cancel marks the order canceled locally and sets static refresh flags on other screens.
 */
package com.yd.android.ydz.fragment.traveller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.adapter.ServiceItemsBinder;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.order.FeeRefundFragment;
import com.yd.android.ydz.fragment.order.MyOrderFragment;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;
import com.yd.android.ydz.framework.cloudapi.data.ContactInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderDetail;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.OrderDetailResult;

import java.util.List;

/**
 * 用户订单详情
 */
public class OrderDetailFragment extends PagingListWithActionbarFragment implements Refreshable {

    /**
     * One listener shared by the top info layout, the bottom next button and the price view;
     * onTopClick tells them apart by view identity or by id.
     */
    private View.OnClickListener mOnClickListener = this::onTopClick;

    private View mLayoutBottom;
    private TextView mTvPrice;
    private TextView mTvNext;
    private TextView mTvStartDate;
    private TextView mTvGroupName;
    private TextView mTvOrderNo;
    private TextView mTvOrderTime;
    private TextView mTvFeeTypeName;
    private View mCancelOrderView;

    private View mLayoutNormalGroup;
    private OrderItemViewHolder mGroupPriceViewHolder; // 团费项目
    private OrderItemViewHolder mChildPriceViewHolder; // 儿童项目
    private OrderItemViewHolder mSingleRoomViewHolder; // 单房差
    private OrderItemViewHolder mSafeViewHolder; // 保险
    private OrderItemViewHolder mVoucherItemViewHolder;
    private TextView mTvTotalFee; // 总费用

    private ViewGroup mLayoutService; // 服务
    private ServiceItemsBinder mServiceLayoutManager;
    private EditText mEdtUserName;
    private EditText mEdtPhone;
    private EditText mEdtEmail;
    private View mLayoutPurchaseGroup;
    private View mLayoutPurchaseGroup1;
    private TextView mTvGroupPurchase1Money;
    private TextView mTvGroupPurchase2Money;
    private View mLayoutPurchaseGroup2;
    private TextView mTvGroupPurchase2Subtitle;
    private TextView mTvGroupPurchaseCheap;

    /**
     * Replaced on each successful load with the order inside mOrderDetail, and changed in place
     * when a cancel succeeds.
     */
    private OrderInfo mOrderInfo;
    private OrderDetail mOrderDetail;
    /**
     * Rebuilt by fillPayCarrier on each successful load and passed to the payment method screen.
     */
    private OrderInfo2 mPayCarrier;

    /**
     * The trade number goes under "key_trade_no", the key loadOrderDetail reads back, so a
     * fragment made another way has no order to load.
     */
    public static OrderDetailFragment instantiate(String tradeNo) {
        final Bundle bundle = new Bundle();
        bundle.putString("key_trade_no", tradeNo);
        final OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For the next button, both unpaid statuses copy the trade number, amount, source and status
     * into a PayInfo and open payment together with mPayCarrier. A paid order not paid by group
     * purchase opens the refund screen. Any other status does nothing here, matching the labels
     * flushBottomView sets for those states.
     */
    final void onTopClick(View view) {
        final int id = view.getId();
        if (view == mTvNext) {
            OrderInfo orderInfo = mOrderInfo;
            final int tradeStatus = orderInfo.getTradeStatus();
            if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
                final GroupInfo.PayInfo payInfo = new GroupInfo.PayInfo();
                payInfo.setTradeNo(orderInfo.getTradeNo());
                payInfo.setPayAmount(orderInfo.getPayAmount());
                payInfo.setSource(orderInfo.getSource());
                payInfo.setTradeStatus(tradeStatus);
                launchFragment(ChoosePayMethodV2Fragment.instantiate(payInfo, mPayCarrier, false));
            } else if (tradeStatus == GlobalType.PAY_PAID && orderInfo.getPaidType() != GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                // 去申请退款
                launchFragment(FeeRefundFragment.instantiate(orderInfo));
            }
        } else if (id == R.id.layout_order_top_info) {
            // Opens the group home of the group this order belongs to.
            launchFragment(GroupHomeV3Fragment.instantiate(mOrderInfo.getGroupId()));
        }
    }

    @Override
    protected void onListItemClick(int position, long itemId, Object item, View view) {

    }

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected boolean needNumberFooterView() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int page) {
        return null;
    }

    @Override
    protected int listViewLayoutId() {
        return R.layout.journey_normal_order;
    }

    /**
     * The header is inflated without attaching it so the list can add it as a header. Every view
     * that flushHeaderView and flushWholeView write is cached here, so those fields hold views
     * only after this has run.
     */
    @Override
    protected View onCreateHeaderView(LayoutInflater layoutInflater, ListView listView) {
        final View headerView = layoutInflater.inflate(R.layout.journey_order_detail_header, listView, false);

        headerView.findViewById(R.id.layout_order_top_info).setOnClickListener(mOnClickListener);
        mTvStartDate = ViewUtils.findTextView(headerView, R.id.tv_start_date);
        mTvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        mTvOrderNo = (TextView) headerView.findViewById(R.id.tv_order_no);
        mTvOrderTime = (TextView) headerView.findViewById(R.id.tv_order_time);
        mCancelOrderView = headerView.findViewById(R.id.tv_cancel_order);
        // Tapping cancel only opens a confirmation; nothing is sent until onCancelConfirmed runs.
        mCancelOrderView.setOnClickListener(this::onCancelClick);

        mTvFeeTypeName = ViewUtils.findTextView(headerView, R.id.tv_fee_type_name);

        // The group purchase block is looked up and wired here, but flushHeaderView always hides
        // its container.
        mLayoutPurchaseGroup = ViewUtils.findView(headerView, R.id.layout_group_purchase);
        mLayoutPurchaseGroup1 = ViewUtils.findView(mLayoutPurchaseGroup, R.id.layout_group_purchase_1);
        mLayoutPurchaseGroup2 = ViewUtils.findView(mLayoutPurchaseGroup, R.id.layout_group_purchase_2);
        // The agreement subtitle opens the presale agreement web page in a closable sliding
        // fragment.
        ViewUtils.findTextView(mLayoutPurchaseGroup1, R.id.tv_group_purchase_1_subtitle)
                .setOnClickListener(this::onAgreementClick);
        mTvGroupPurchase1Money = ViewUtils.findTextView(mLayoutPurchaseGroup1, R.id.tv_group_purchase_1_money);
        mTvGroupPurchase2Money = ViewUtils.findTextView(mLayoutPurchaseGroup2, R.id.tv_group_purchase_2_money);
        mTvGroupPurchase2Subtitle = ViewUtils.findTextView(mLayoutPurchaseGroup2, R.id.tv_group_purchase_2_subtitle);
        mTvGroupPurchaseCheap = ViewUtils.findTextView(mLayoutPurchaseGroup2, R.id.tv_group_purchase_cheap);

/* 团费 */
        mLayoutNormalGroup = ViewUtils.findView(headerView, R.id.layout_normal_group);
        // Each fee row wraps its included layout in an OrderItemViewHolder, which flushHeaderView
        // binds with a title, a price and the matching record.
        mGroupPriceViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_group_price_item));
        mChildPriceViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_child_price_item));
        mSingleRoomViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_single_room_item));
        mSafeViewHolder = new OrderItemViewHolder(mLayoutNormalGroup.findViewById(R.id.layout_safe_item));
        mVoucherItemViewHolder = new OrderItemViewHolder
                (mLayoutNormalGroup.findViewById(R.id.layout_voucher_item));
        mTvTotalFee = ViewUtils.findTextView(mLayoutNormalGroup, R.id.tv_total_fee);

/* 服务 */
        mLayoutService = (ViewGroup) headerView.findViewById(R.id.layout_service);
        // The binder owns the service container and fills it with the order's priced services when
        // flushHeaderView runs.
        mServiceLayoutManager = new ServiceItemsBinder(mLayoutService);

        return headerView;
    }

    final void onCancelClick(View view) {
        new MessageDialog(getActivity(),
                "确定要取消订单吗?",
                this::onCancelConfirmed,
                null).show();
    }

    /**
     * Disables the cancel view so repeat taps can't send a second request while this one runs;
     * updateCancelBusiness enables it again. MyOrderFragment's flag is set before the request, so
     * the order list reloads from the network whatever the result.
     */
    final void onCancelConfirmed(MessageDialog dialog) {
        mCancelOrderView.setEnabled(false);
        MyOrderFragment.sFlushFromNet = true;
        DataFetcher.fetchInto(this, this::cancelBusinessResult, this::updateCancelBusiness);
    }

    /**
     * Runs as DataFetcher's fetch step and returns the executed cancel request's result for the
     * current order's trade number.
     */
    final BaseResult cancelBusinessResult() {
        return PaymentApi.cancelBusiness(mOrderInfo.getTradeNo()).execute();
    }

    final void onAgreementClick(View view) {
        launchFragment(WebSlidingClosableFragment.instantiate("http://m.tripapp.example/H5/pay_agree.html",
                "预售协议", ""));
    }

    /**
     * Only the ordered-but-unpaid status shows the cancel view; PAY_UNPAY still gets a pay button
     * but cannot be canceled here. The normal fee layout is always shown and the group purchase
     * layout always hidden.
     */
    private void flushHeaderView(OrderInfo orderInfo) {
        mTvGroupName.setText(orderInfo.getTitle()); // 填写线路名称
        mTvOrderNo.setText("编号: " + orderInfo.getTradeNo()); // 填写订单编号
        mTvOrderTime.setText("时间: " + TimeUtils2.formatDateTime(orderInfo.getModifyTime())); // 填写订单时间
        int tradeStatus = orderInfo.getTradeStatus();
        if (tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
            mCancelOrderView.setVisibility(View.VISIBLE);
        } else {
            mCancelOrderView.setVisibility(View.GONE);
        }

        mTvFeeTypeName.setText("费用明细");
        mLayoutNormalGroup.setVisibility(View.VISIBLE);
        mLayoutPurchaseGroup.setVisibility(View.GONE);
        mGroupPriceViewHolder.bindWithPrice("成人价格", orderInfo.getPriceGroup(), orderInfo.getGrownRecord());
        mChildPriceViewHolder.bindWithPrice("儿童价格", orderInfo.getChildPrice(), orderInfo.getChildRecord());
        mSingleRoomViewHolder.bindWithPrice("单房差", orderInfo.getPriceSingleRoom(), orderInfo.getSingleRoomRecord());
        mSafeViewHolder.bindWithPrice("保险", orderInfo.getPriceSafe(), orderInfo.getSafeRecord());

        // The voucher row appears only when the order uses a voucher, and is bound with that
        // voucher.
        if (orderInfo.isUseVoucher()) {
            mVoucherItemViewHolder.setItemVisibility(View.VISIBLE);
            mVoucherItemViewHolder.bindVoucher(orderInfo.getVoucher());
        } else {
            mVoucherItemViewHolder.setItemVisibility(View.GONE); // 没有不显示
        }

        mServiceLayoutManager.bindPriceServices(mOrderInfo.getServiceItemList());

        // The total shows the pay amount, the same value the bottom bar and the pay carrier use as
        // the price.
        mTvTotalFee.setText("￥" + orderInfo.getPayAmount());
    }

    /**
     * Returns early when the fragment is no longer attached to an activity, leaving the cancel
     * view disabled. On success it clears the trade number and sets the canceled status, then
     * redraws only the bottom bar, so the header keeps its earlier text.
     */
    final void updateCancelBusiness(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mCancelOrderView.setEnabled(true);
        if (result.isSuccess()) {
            mCancelOrderView.setVisibility(View.GONE);
            mOrderInfo.setTradeNo(null);
            mOrderInfo.setTradeStatus(GlobalType.PAY_CANCELED);
            flushBottomView();
            // 请求刷新出行界面
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
        } else {
            // On failure the toast is shown first, then the result is handed to ActivityHelper for
            // its own handling.
            ToastUtils.showText(activity, "取消订单失败，请稍后重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * The contact fields are disabled so they only display values. updateContactView fills them
     * and fillPayCarrier reads them back.
     */
    @Override
    protected View onCreateFooterView(LayoutInflater layoutInflater, ListView listView) {
        final View footerView = layoutInflater.inflate(R.layout.journey_normal_order_footer, listView, false);

        mEdtUserName = ViewUtils.findEditText(footerView, R.id.edt_user_name);
        mEdtPhone = ViewUtils.findEditText(footerView, R.id.edt_phone_number);
        mEdtEmail = ViewUtils.findEditText(footerView, R.id.edt_email);
        mEdtUserName.setEnabled(false);
        mEdtPhone.setEnabled(false);
        mEdtEmail.setEnabled(false);

        return footerView;
    }

    @Override
    protected void onContentViewInflated(View contentView) {
        super.onContentViewInflated(contentView);
        // The bottom bar belongs to the content layout, not the list, so it is looked up once the
        // base class has inflated that layout.
        mLayoutBottom = ViewUtils.findView(contentView, R.id.layout_bottom);
        mTvPrice = ViewUtils.findTextView(mLayoutBottom, R.id.tv_price);
        mTvNext = ViewUtils.findTextView(mLayoutBottom, R.id.tv_next);
        mTvNext.setOnClickListener(mOnClickListener);
        mTvPrice.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("订单详情");
    }

    /**
     * Drag-to-update is turned off, so this screen refreshes only through reloads, and each row
     * shows one certificate of the order.
     */
    @Override
    protected DataListAdapter onCreateAdapter(DragUpdateListView listView, Context context) {
        resetSDate();
        listView.setEnableDragUpdate(false);
        return new CertificateAdapter(context);
    }

    @Override
    protected List onReloadCacheData() {
        // No cached list exists, so the list is filled only from the network.
        return null;
    }

    final OrderDetailResult loadOrderDetail() {
        // Reads the trade number from the arguments set by instantiate.
        return PaymentApi.getBusinessDetails(getArguments().getString("key_trade_no")).execute();
    }

    /**
     * The page number is ignored; every reload fetches the whole order detail in one request.
     */
    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto(this, this::loadOrderDetail, this::onOrderDetailLoaded);
    }

    /**
     * A null or failed result reports code 0 with no list and returns, leaving any earlier
     * mOrderInfo and views as they were. A successful result is expected to carry data with an
     * order info inside.
     */
    final void onOrderDetailLoaded(OrderDetailResult result) {
        if (result == null || !result.isSuccess()) {
            updateDataList(0, null, null);
            return;
        }
        mOrderDetail = result.getData();
        mOrderInfo = mOrderDetail.getOrderInfo();

        flushWholeView();

        // Must run after mOrderInfo is set, since it reads the order, and after flushWholeView,
        // since it reads the contact fields that flushWholeView fills with this order's contact.
        fillPayCarrier();

        // The order's certificate list becomes the adapter's data, passed on together with the
        // result code.
        updateDataList(result.getCode(), mOrderInfo.getCetList(), null);
        setStateViewState(StateView.ViewState.SUCCESS);
    }

    /**
     * The destination comes from the plan's destination list and falls back to the order title
     * when there is no plan or the string is empty. For example, a plan with no destinations gives
     * the title as both destination and title. Day count is set only when a plan exists.
     */
    private void fillPayCarrier() {
        mPayCarrier = new OrderInfo2();
        String des = null;
        final PlanInfo planInfo = mOrderDetail.getPlanInfo();
        if (planInfo != null) {
            des = planInfo.getDestinationListString();
            mPayCarrier.setDayCount(planInfo.getDayCount());
        }
        if (StringUtils.isEmpty(des)) { // 如果没有目的地,直接填充标题
            des = mOrderInfo.getTitle();
        }
        mPayCarrier.setDestination(des);
        mPayCarrier.setTitle(mOrderInfo.getTitle());
        mPayCarrier.setStartDate(mOrderInfo.getStartDate());
        final OrderInfo.BuyInfo buyInfo = mOrderInfo.getBuyInfo();
        // A missing buy info gives a null buy id.
        mPayCarrier.setBuyId(buyInfo != null ? buyInfo.getId() : null);
        // Pre-pay is set only for group purchase orders; other orders keep the carrier's default.
        if (mOrderInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
            mPayCarrier.setPrePay(true);
        }
        // The discount is fixed at 0 and the total equals the pay amount, so the carrier's total
        // and its payable amount always match.
        mPayCarrier.setTotalPrice(mOrderInfo.getPayAmount());
        mPayCarrier.setTradeNo(mOrderInfo.getTradeNo());
        mPayCarrier.setDiscount(0);
        mPayCarrier.setPayAmount(mOrderInfo.getPayAmount());
        mPayCarrier.setGroupId(mOrderInfo.getGroupId());
        mPayCarrier.setPlanId(mOrderInfo.getPlanId());
        // Reads the contact fields, which flushWholeView has just filled with this order's contact.
        mPayCarrier.setContactName(mEdtUserName.getText().toString().trim());
        mPayCarrier.setContactPhone(mEdtPhone.getText().toString().trim());
        // The city comes from the user session, not from the order.
        mPayCarrier.setCity(UserSession.getCity());
        mPayCarrier.setContactEmail(mEdtEmail.getText().toString().trim());
        mPayCarrier.setSingleRoomPrice(mOrderInfo.getPriceSingleRoom());
        mPayCarrier.setSafePrice(mOrderInfo.getPriceSafe());
        mPayCarrier.setSafeTitle(mOrderInfo.getSafeTitle());
    }

    /**
     * Runs the header first, then the start date, contacts and bottom bar. fillPayCarrier depends
     * on the contacts being filled by this call.
     */
    private void flushWholeView() {
        flushHeaderView(mOrderInfo);
        final PlanInfo planInfo = mOrderDetail.getPlanInfo();
        // Shows the unknown-time text when there is no plan or its start date is 0; otherwise the
        // date is formatted as a day.
        mTvStartDate.setText(planInfo == null || planInfo.getStartDate() == 0L ?
                "未知时间" : TimeUtils2.formatDay(planInfo.getStartDate()));
        updateContactView(mOrderInfo.getContactInfo());
        flushBottomView();
    }

    /**
     * Uses the order's own contact when it has one, otherwise the session user's name, phone and
     * email. In that second case the pay carrier also carries the session user's details.
     */
    private void updateContactView(ContactInfo contactInfo) {
        if (contactInfo != null) {
            mEdtUserName.setText(contactInfo.getUserName());
            mEdtPhone.setText(contactInfo.getUserPhone());
            mEdtEmail.setText(contactInfo.getEmail());
        } else {
            mEdtUserName.setText(UserSession.getUserName());
            mEdtPhone.setText(UserSession.getUserPhone());
            mEdtEmail.setText(UserSession.getEmail());
        }
    }

    /**
     * The button is first reset to visible and enabled because one paid branch disables it, and
     * this runs again after a cancel. Both unpaid statuses show the price in orange with a pay
     * label. Paid shows the price in orange with a refund label, unless it was a group purchase.
     * Refund, refunded and canceled turn the bar gray with a status label and leave the price text
     * as it was. Any other status keeps the previous text and background.
     */
    protected void flushBottomView() {
        mTvNext.setVisibility(View.VISIBLE);
        mTvNext.setEnabled(true);

        int status = mOrderInfo.getTradeStatus();
        final OrderInfo.BuyInfo buyInfo = mOrderInfo.getBuyInfo();
        // With no buy info the buy status is 0, and that value decides the group purchase label
        // below.
        int buyStatus = buyInfo != null ? buyInfo.getStatus() : 0;
        if (status == GlobalType.PAY_UNPAY || status == GlobalType.PAY_ORDERED_UNPAY) {
            mLayoutBottom.setBackgroundResource(R.color.orange);
            mTvPrice.setText("\u00a5" + mOrderInfo.getPayAmount());
            mTvNext.setText(R.string.pay_pay_it);
        } else if (status == GlobalType.PAY_PAID) {
            mTvPrice.setText("\u00a5" + mOrderInfo.getPayAmount());
            mLayoutBottom.setBackgroundResource(R.color.orange);
            if (mOrderInfo.getPaidType() != GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                mTvNext.setText(R.string.request_refund);
            } else if (buyStatus == GlobalType.TUAN_ORDER_STATE_SUCCESS) {
                mTvNext.setText(R.string.pay_zhi_fu_success);
                mTvNext.setEnabled(false);
            } else {
                mTvNext.setText(R.string.pay_zhi_fu_doing);
                mTvNext.setEnabled(false);
            }
        } else if (status == GlobalType.PAY_REFUND) { // 已申请退款
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.deal_refunding);
        } else if (status == GlobalType.PAY_REFUNDED) { // 已退款
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.pay_refunded);
        } else if (status == GlobalType.PAY_CANCELED) { // 已取消
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.pay_canceled);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        resetSDate();
    }

    private void resetSDate() {

    }

    /**
     * Adapter for the order's certificates, one row each; the item id is simply the row position.
     */
    public static class CertificateAdapter extends DataListAdapter2<Certificate> {

        public CertificateAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A holder is inflated and created only when there is no recycled view, with its arrow
         * hidden and stored under the holder tag id. Recycled views reuse that holder and are
         * rebound to the certificate at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.traveller_often_item, parent, false);
                TravellerItemViewHolder viewHolder = new TravellerItemViewHolder(convertView);
                viewHolder.setArrowVisibility(View.GONE);
                convertView.setTag(R.id.tag_view_holder, viewHolder);
            }
            TravellerItemViewHolder viewHolder = (TravellerItemViewHolder)
                    convertView.getTag(R.id.tag_view_holder);
            viewHolder.setCertificate(getItem(position));

            return convertView;
        }
    }
}
