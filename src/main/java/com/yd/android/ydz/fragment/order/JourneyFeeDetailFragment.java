/*
 * Shows the fee breakdown of a journey order: a list of days holding only their paid plan items, a
 * footer with the single-room supplement, insurance, buy-amount stepper and deposit/final-payment
 * section, and a bottom bar with the total price and the next action. State comes from the
 * fragment arguments in onCreate; when no journey was passed, onLoadFinished fetches the order
 * detail by trade number and updateMyBusinessDetail replaces the journey and order info.
 * flushWholeView writes the payable amounts into the shared OrderInfo and redraws the footer and
 * bottom bar, and the single-room and amount click handlers change the same OrderInfo and
 * redisplay the price. The next button opens payment or refund depending on the trade status.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanListAdapter;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.OrderDetail;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Flights;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.OrderDetailResult;

import java.util.ArrayList;

/**
 * Subclasses can override titleResId, headerView, flushHeaderView and flushBottomView;
 * flushWholeView does not fill the day list when the instance is a JourneyOrderDetailFragment.
 */
public class JourneyFeeDetailFragment extends SlidingClosableFragment implements Refreshable {

    /**
     * Shared price state: the click handlers and flushWholeView write the temporary buy amount,
     * per-person amount and pay amount here, and this same object is handed to the payment and
     * refund screens. It must be non-null from onCreate on, because it is dereferenced without
     * checks.
     */
    protected OrderInfo mOrderInfo;
    /**
     * Group pricing, which may be null; every read is null-guarded. It supplies the deposit,
     * final, favour, group, insurance and cheapest prices, the maximum order count and the
     * enrollment end time.
     */
    private GroupInfo.PaidInfo mPaidInfo;
    /**
     * A non-empty trade number here means the deposit has already been paid;
     * flushGroupPurchaseView and flushBottomView both test it.
     */
    private OrderInfo mFavourableOrderInfo;

    private View mLayoutBottom;
    private TextView mTvPayStatus;
    private TextView mTvPrice;
    private View mLayoutNext;
    private TextView mTvNext;
    private ImageView mIvNext;

    private TextView mTvSinglePriceAmount;
    private View mLayoutAdjustBuyAmountWhole;
    private View mLayoutAdjustBuyAmount;

    private View mLayoutGroupPurchaseNotNeed;
    private TextView mTvGroupPurchase1Title;
    private TextView mTvGroupPurchase1Subtitle;
    private TextView mTvGroupPurchase2Title;
    private TextView mTvGroupPurchase2Subtitle;
    private View mLayoutGroupPurchase;
    private TextView mTvGroupPurchaseCheap;
    private DayAdapter mAdapter;
    private StateView mStateView;
    private ListView mListView;
    /**
     * Null means nothing was passed in, so the order detail is loaded over the network; otherwise
     * it is replaced by the journey rebuilt from the fetched detail.
     */
    private Journey mJourney;
    private ListItemHolder mSingleRoomViewHolder;
    private ListItemHolder mSafeViewHolder;

    /**
     * Created once in the constructor and shared by the minus and plus buttons, so
     * onBuyAmountClick has to tell them apart by view id.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Static flag checked in onNewResume; when true, the views are recomputed from the local
     * OrderInfo. It is cleared each time the content view is created and after every resume.
     */
    public static boolean sFlushFromLocal;

    public JourneyFeeDetailFragment() {
        mOnClickListener = this::onBuyAmountClick;
    }

    /**
     * Packs all four objects into the arguments under keys that onCreate reads back, so the keys
     * in both places must match; hyOrderInfo becomes the favourable (deposit) order.
     */
    public static JourneyFeeDetailFragment instantiate(Journey journey, OrderInfo orderInfo,
            GroupInfo.PaidInfo paidInfo, OrderInfo hyOrderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_journey", journey);
        bundle.putSerializable("key_order_info", orderInfo);
        bundle.putSerializable("key_paid_info", paidInfo);
        bundle.putSerializable("key_favourablePayInfo", hyOrderInfo);
        JourneyFeeDetailFragment fragment = new JourneyFeeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ignores any view other than the two stepper buttons. Minus never goes below 1. Plus stops
     * once the amount reaches the paid info's order maximum; a maximum of 0, or no paid info,
     * means no limit. Example: per-person 500 and amount 2, plus gives 3, shows "￥1500" and sets
     * pay amount 1500.
     */
    final void onBuyAmountClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_minus_amount || id == R.id.tv_add_amount) {

            if (id == R.id.tv_minus_amount) {
                int amount = mOrderInfo.getTmpBuyAmount();
                if (amount > 1) {
                    amount--;
                    mOrderInfo.setTmpBuyAmount(amount);
                }
            } else {
                int amount = mOrderInfo.getTmpBuyAmount();
                int remainCapacity = mPaidInfo != null ? mPaidInfo.getOrderMax() : 0;
                if (remainCapacity > 0 && amount >= remainCapacity) {
                    return;
                }
                amount++;
                mOrderInfo.setTmpBuyAmount(amount);
            }
            // The stepper label is refreshed first; the displayed price and the stored pay amount
            // are then both recomputed as per-person amount times count, so they stay equal.
            flushAjustBuyAmount();
            mTvPrice.setText("￥" + mOrderInfo.getTmpSinglePayAmount() * mOrderInfo.getTmpBuyAmount());
            mOrderInfo.setPayAmount(mOrderInfo.getTmpSinglePayAmount() * mOrderInfo.getTmpBuyAmount());
        }
    }

    /**
     * The title comes from titleResId so subclasses can change it. The returned StateView is the
     * root whose children onViewCreated looks up.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setTitle(titleResId());
        resetSDate();
        mStateView = (StateView) inflater.inflate(R.layout.journey_fee_stateview, container, false);
        return mStateView;
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity. On success it rebuilds
     * the journey from the detail and, when the detail carries order info, replaces mOrderInfo and
     * reapplies the deposit price while enrollment is still open, because the fresh object lacks
     * what onCreate set. On failure the FAILED state offers the retry listener set in
     * onViewCreated.
     */
    final void updateMyBusinessDetail(OrderDetailResult result) {
        Context context = getActivity();
        if (context != null) {
            OrderDetail data = result.getData();
            if (result.isSuccess() && data != null) {
                mJourney = new Journey(data);
                if (data.getOrderInfo() != null) {
                    mOrderInfo = data.getOrderInfo();
                    if (mPaidInfo != null && !mPaidInfo.isEndDateApplicantEndNow()) {// 未过报名截止时间
                        mOrderInfo.setTmpEarnestPrice(mPaidInfo.getPriceEarnest());
                    }
                    flushHeaderView(mOrderInfo);
                }
                // If the detail had no order info, the order passed in the arguments is kept and
                // receives the journey's start date and day count.
                mOrderInfo.setStartDate(mJourney.getStartDateMs());
                mOrderInfo.setDateCount(mJourney.getDayCount());
                mStateView.setState(StateView.ViewState.SUCCESS);
                flushWholeView();
            } else {
                mStateView.setState(StateView.ViewState.FAILED);
            }
        }

    }

    /**
     * Empty hook; it is called only with freshly fetched order info.
     */
    protected void flushHeaderView(OrderInfo orderInfo) {
    }

    private int getPaidInfoPriceSafe() {
        return mPaidInfo != null ? mPaidInfo.getPriceSafe() : 0;
    }

    /**
     * Takes one of three pricing paths. An existing order (non-empty trade number) shows its
     * stored pay amount, locks the single-room row and hides the stepper. A deposit set before
     * enrollment closed shows the deposit as the price. Otherwise the price is (group price +
     * insurance) times the amount. Example: group price 2000, insurance 50, amount 2 gives
     * per-person 2050, pay amount 4100, shown as "￥4100".
     */
    private void flushWholeView() {
        int tradeStatus = mOrderInfo.getTradeStatus();
        boolean hasOrder = !StringUtils.isEmpty(mOrderInfo.getTradeNo());

        GroupInfo.PaidInfo oriPaidInfo = mOrderInfo.getGroupOriPaidInfo();
        // 单间差价
        if (hasOrder) {// 查看的已经生成订单
            // Prefers the single-room price from the group's original paid-info snapshot and falls
            // back to the order's own field.
            mOrderInfo.setTmpPriceSingleRoom(oriPaidInfo != null ? oriPaidInfo.getPriceSingleRoom() : mOrderInfo.getPriceSingleRoom());
            mTvPrice.setText("￥" + mOrderInfo.getPayAmount());
            mSingleRoomViewHolder.setEnabledState(false, true);
            if (mOrderInfo.getPriceSingleRoom() > 0 ) { // 不允许修改!
                mSingleRoomViewHolder.setChecked(true);
            }
            // For an existing order, the per-person amount is rebuilt from the order's stored
            // single-room, insurance and group prices.
            mOrderInfo.setTmpSinglePayAmount(mOrderInfo.getPriceSingleRoom() + mOrderInfo.getPriceSafe() + mOrderInfo.getPriceGroup());
            mLayoutAdjustBuyAmount.setVisibility(View.INVISIBLE);
        } else if (mOrderInfo.getTmpEarnestPrice() > 0 ) {// 报名截止前且有定金
            mLayoutGroupPurchaseNotNeed.setVisibility(View.GONE);
            mTvPrice.setText("￥" + mOrderInfo.getTmpEarnestPrice());
        } else {// 没有定金
            int groupPrice = getGroupNeedPrice();
            mOrderInfo.setPriceGroup(groupPrice);
            int allPrice = groupPrice + getPaidInfoPriceSafe();
            mOrderInfo.setTmpSinglePayAmount(allPrice);
            mTvPrice.setText("￥" + mOrderInfo.getTmpBuyAmount() * allPrice);
            mOrderInfo.setPayAmount(allPrice * mOrderInfo.getTmpBuyAmount());
        }

        // Any group with a deposit hides the whole stepper; otherwise only its label is refreshed.
        if (mPaidInfo != null && mPaidInfo.getPriceEarnest() > 0 ) {// 团有定金
            // 不能调整购买数量
            mLayoutAdjustBuyAmountWhole.setVisibility(View.GONE);
        } else {
            flushAjustBuyAmount();
        }
        // Outside the existing-order path this shows whatever temporary single-room price the
        // OrderInfo already carries.
        mSingleRoomViewHolder.setSubtitle(String.format("补住单间 ￥%d", mOrderInfo.getTmpPriceSingleRoom()));
        mSingleRoomViewHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        mSingleRoomViewHolder.setOnCheckClickListener(this::onSingleRoomClick);

        if (mPaidInfo != null && StringUtils.isNotEmpty(mPaidInfo.getSafeTitle())) {
            mSafeViewHolder.setSubtitle(mPaidInfo.getSafeTitle() + "￥" + mPaidInfo.getPriceSafe());
        } else {
            mSafeViewHolder.setSubtitle(String.format("保险计划 ￥%d", getPaidInfoPriceSafe()));
        }
        // The insurance row cannot be toggled; it shows as checked only when the paid info has a
        // positive insurance price.
        mSafeViewHolder.setEnabledState(false, false);
        mSafeViewHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        if (mPaidInfo != null && mPaidInfo.getPriceSafe() > 0) {
            mSafeViewHolder.setChecked(true);
        }

        if (!(this instanceof JourneyOrderDetailFragment)) {
            mAdapter.setJourney(mJourney);
        }

        // These two run last so they can overwrite the price text set above, e.g. with the
        // final-payment start time.
        flushGroupPurchaseView();
        flushBottomView(tradeStatus);

    }

    /**
     * Rebuilds the per-person price from the group price plus insurance rather than from the
     * previous amount, so repeated toggling never piles up the supplement. Example: 2000 + 50 with
     * a 300 single room checked gives 2350 and, at amount 2, 4700; unchecking goes back to 2050.
     */
    final void onSingleRoomClick(View v) {
        boolean checked = !mSingleRoomViewHolder.isChecked();
        mSingleRoomViewHolder.setChecked(checked);
        int allPrice = getGroupNeedPrice() + getPaidInfoPriceSafe();
        if (checked) {
            // 动态修正价格
            allPrice += mOrderInfo.getTmpPriceSingleRoom();
            mOrderInfo.setPriceSingleRoom(mOrderInfo.getTmpPriceSingleRoom());
        } else {
            mOrderInfo.setPriceSingleRoom(0);
        }

        mOrderInfo.setTmpSinglePayAmount(allPrice);
        mTvPrice.setText("￥" + mOrderInfo.getTmpBuyAmount() * allPrice);
        mOrderInfo.setPayAmount(allPrice * mOrderInfo.getTmpBuyAmount());

        flushAjustBuyAmount();
    }

    /**
     * Renders the per-person amount and the count, e.g. "¥2050/份 x2".
     */
    private void flushAjustBuyAmount() {
        int allPrice = mOrderInfo.getTmpSinglePayAmount();
        mTvSinglePriceAmount.setText(String.format("¥%d/份 x%d", allPrice, mOrderInfo.getTmpBuyAmount()));
    }

    /**
     * Shown only for groups with a deposit. The second title shows the final price once enrollment
     * has ended and a placeholder before that. The deposit rows are selected while no deposit
     * trade number exists; after that the final-payment rows are selected instead.
     */
    private void flushGroupPurchaseView() {
        if (mPaidInfo != null && mPaidInfo.getPriceEarnest() > 0 ) {// 是拼团
            mLayoutGroupPurchase.setVisibility(View.VISIBLE);
            mTvGroupPurchaseCheap.setVisibility(View.VISIBLE);

            mTvGroupPurchase1Title.setText(String.format("定金      合计 ￥%d", mPaidInfo.getPriceEarnest()));
            if (mPaidInfo.isEndDateApplicantEndNow()) {
                mTvGroupPurchase2Title.setText(String.format("尾款      合计 ￥%d", mPaidInfo.getPriceFinal()));
            } else {
                mTvGroupPurchase2Title.setText(String.format("尾款      等待惊喜价格"));
            }
            mTvGroupPurchase2Subtitle.setText(String.format("%s 00:00开始支付尾款", TimeUtils2.formatMonthDay(mPaidInfo.getEndAt())));
            mTvGroupPurchaseCheap.setText(String.format("* 团员满员时, 最低价格￥%d/人", mPaidInfo.getPriceCheap()));
            boolean payEarnest = mFavourableOrderInfo == null || StringUtils.isEmpty(mFavourableOrderInfo.getTradeNo());
            mTvGroupPurchase1Title.setSelected(payEarnest);
            mTvGroupPurchase1Subtitle.setSelected(payEarnest);
            mTvGroupPurchase2Title.setSelected(!payEarnest);
            mTvGroupPurchase2Subtitle.setSelected(!payEarnest);
        } else {
            mLayoutGroupPurchase.setVisibility(View.GONE);
            mTvGroupPurchaseCheap.setVisibility(View.GONE);
        }
    }

    /**
     * Priority is final price, then favour price, then group price, each used only when positive;
     * otherwise the journey's total price, or 0 with no journey. Example: final 0, favour 1800,
     * group 2000 gives 1800.
     */
    private int getGroupNeedPrice() {
        int basePrice = mJourney != null ? mJourney.getTotalPrice() : 0;
        if (mPaidInfo != null) {
            if (mPaidInfo.getPriceFinal() > 0) {
                basePrice = mPaidInfo.getPriceFinal();
            } else if (mPaidInfo.getPriceFavour() > 0) {
                basePrice = mPaidInfo.getPriceFavour();
            } else if (mPaidInfo.getPriceGroup() > 0) {
                basePrice = mPaidInfo.getPriceGroup();
            }
        }
        return basePrice;
    }

    /**
     * Maps the trade status onto the bottom bar. Statuses not handled here leave the bar as it
     * was, apart from making the status text visible.
     */
    protected void flushBottomView(int tradeStatus) {
        mTvPayStatus.setVisibility(View.VISIBLE);

        if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
            mTvPayStatus.setVisibility(View.INVISIBLE);
            mLayoutBottom.setBackgroundResource(R.color.orange);

            // If the deposit is paid but enrollment has not ended, the next button is hidden and
            // the price area shows when final payment opens; the early return skips setting the
            // pay label.
            if (mPaidInfo != null && mPaidInfo.getPriceEarnest() > 0 ) {
                boolean hasEarnest = mFavourableOrderInfo != null && StringUtils.isNotEmpty(mFavourableOrderInfo.getTradeNo());
                boolean earnestNotFinished = hasEarnest && !mPaidInfo.isEndDateApplicantEndNow();
                if (earnestNotFinished) {// 定金已经付了, 尾款还未开始支付
                    mLayoutNext.setVisibility(View.INVISIBLE);
                    mTvPrice.setText(String.format("%s 00:00后支付尾款", TimeUtils2.formatMonthDay(mPaidInfo.getEndAt())));
                    return;
                }
            }

            mTvNext.setText(R.string.pay_pay_it);
            mIvNext.setVisibility(View.VISIBLE);
            mIvNext.setImageResource(R.drawable.img_next_step_white);

        } else if (tradeStatus == GlobalType.PAY_PAID) {
            mTvPayStatus.setText(R.string.pay_paid);
            mLayoutBottom.setBackgroundResource(R.color.orange);
            mTvPayStatus.setTextColor(getResources().getColor(R.color.orange));
            // Group-purchase payments show a non-refundable note with no icon; dealNextButtonEvent
            // does not open refund for them either.
            if (mOrderInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                mTvNext.setText("定金不可退");
                mIvNext.setVisibility(View.GONE);
                mIvNext.setImageDrawable(null);
            } else {
                mTvNext.setText(R.string.request_refund);
                mIvNext.setVisibility(View.VISIBLE);
                mIvNext.setImageResource(R.drawable.img_refund_white);
            }
        } else if (tradeStatus == GlobalType.PAY_REFUND) {
            mTvPayStatus.setText(R.string.pay_paid);
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvPayStatus.setTextColor(getResources().getColor(R.color.lightest_gray_text));
            mTvNext.setText(R.string.deal_refunding);
            mIvNext.setVisibility(View.GONE);
            mIvNext.setImageDrawable(null);
        } else if (tradeStatus == GlobalType.PAY_REFUNDED || tradeStatus == GlobalType.PAY_CANCELED) {
            mTvPayStatus.setText(tradeStatus == GlobalType.PAY_REFUNDED ? R.string.pay_refunded : R.string.pay_canceled);
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvPayStatus.setTextColor(getResources().getColor(R.color.lightest_gray_text));
            mTvNext.setText(R.string.order_canceled);
            mIvNext.setVisibility(View.GONE);
            mIvNext.setImageDrawable(null);
        }
    }

    int titleResId() {
        return R.string.title_fee_detail;
    }

    /**
     * Returning null means no header is added to the list.
     */
    View headerView(ViewGroup parent) {
        return null;
    }

    /**
     * Reads back the arguments written by instantiate. The deposit price is applied only while
     * enrollment is still open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mJourney = (Journey) getArguments().getSerializable("key_journey");
        mOrderInfo = (OrderInfo) getArguments().getSerializable("key_order_info");
        mPaidInfo = (GroupInfo.PaidInfo) getArguments().getSerializable("key_paid_info");
        mFavourableOrderInfo = (OrderInfo) getArguments().getSerializable("key_favourablePayInfo");
        if (mPaidInfo != null && !mPaidInfo.isEndDateApplicantEndNow()) {
            mOrderInfo.setTmpEarnestPrice(mPaidInfo != null ? mPaidInfo.getPriceEarnest() : 0);
        }
    }

    /**
     * Loads from the network only when no journey came in the arguments.
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        if (mJourney == null) {
            loadFromNetwork();
        }
    }

    /**
     * Blocking call that is handed to DataFetcher.fetchInto as the fetch step; its result goes to
     * updateMyBusinessDetail. The trade number comes from the current order info.
     */
    final OrderDetailResult fetchOrderDetail() {
        return PaymentApi.getBusinessDetails(mOrderInfo.getTradeNo()).execute();
    }

    private void loadFromNetwork() {
        DataFetcher.fetchInto(this, this::fetchOrderDetail,
                this::updateMyBusinessDetail);
    }

    /**
     * The header and footer are added before setAdapter, which older ListView versions require.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.listview);
        View headerView = headerView(mListView);
        if (headerView != null) {
            mListView.addHeaderView(headerView, null, false);
        }

        View footerView = LayoutInflater.from(view.getContext()).inflate(R.layout.journey_fee_detail_footer,
                mListView, false);
        mListView.addFooterView(footerView, null, false);
        // The footer holds the single-room and insurance rows, the group-purchase section and the
        // amount stepper; all of them are looked up from it below.
        mSingleRoomViewHolder = new ListItemHolder(footerView.findViewById(R.id.layout_single_bed));
        mSafeViewHolder = new ListItemHolder(footerView.findViewById(R.id.layout_safe));
        TextView tvSafe = mSafeViewHolder.getSubtitleView();
        tvSafe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_order_safe_help, 0);
        tvSafe.setOnClickListener(this::onSafeHelpClick);

        mSingleRoomViewHolder.hideIcon();
        mSafeViewHolder.hideIcon();
        mSingleRoomViewHolder.setTitle("单房差:");
        mSafeViewHolder.setTitle("旅行保险计划:");
        // Stays in LOADING until updateMyBusinessDetail sets SUCCESS or FAILED.
        if (mJourney == null) {
            mStateView.setState(StateView.ViewState.LOADING);
        } else {
            mStateView.setState(StateView.ViewState.SUCCESS);
        }

        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING);
                loadFromNetwork();
            }
        });

        mAdapter = new DayAdapter();
        mListView.setAdapter(mAdapter);

        mLayoutBottom = view.findViewById(R.id.layout_bottom);
        mTvPayStatus = (TextView) mLayoutBottom.findViewById(R.id.tv_pay_status);
        mTvPrice = (TextView) mLayoutBottom.findViewById(R.id.tv_price);
        mLayoutNext = mLayoutBottom.findViewById(R.id.layout_next);
        mTvNext = (TextView) mLayoutNext.findViewById(R.id.tv_next);
        mIvNext = (ImageView) mLayoutNext.findViewById(R.id.iv_next);
        mLayoutNext.setOnClickListener(this::onNextClick);

        mLayoutGroupPurchaseNotNeed = ViewUtils.findView(footerView, R.id.layout_group_purchase_not_need);
        mLayoutGroupPurchase = ViewUtils.findView(footerView, R.id.layout_group_purchase);
        mTvGroupPurchase1Title = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_1_title);
        mTvGroupPurchase1Subtitle = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_1_subtitle);
        mTvGroupPurchase2Title = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_2_title);
        mTvGroupPurchase2Subtitle = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_2_subtitle);
        mTvGroupPurchaseCheap = ViewUtils.findTextView(footerView, R.id.tv_group_purchase_cheap);

        mTvGroupPurchase1Subtitle.setOnClickListener(this::onAgreementClick);

        mLayoutAdjustBuyAmountWhole = ViewUtils.findView(footerView, R.id.layout_adjust_buy_amount_whole);
        mLayoutAdjustBuyAmount = ViewUtils.findView(mLayoutAdjustBuyAmountWhole, R.id.layout_adjust_buy_amount);
        ViewUtils.findView(mLayoutAdjustBuyAmountWhole, R.id.tv_minus_amount).setOnClickListener(mOnClickListener);
        ViewUtils.findView(mLayoutAdjustBuyAmountWhole, R.id.tv_add_amount).setOnClickListener(mOnClickListener);
        mTvSinglePriceAmount = ViewUtils.findTextView(mLayoutAdjustBuyAmountWhole, R.id.tv_single_price_amount);

        // Runs even while loading, using the argument order info; with no journey the group price
        // falls back to the paid info or 0.
        flushWholeView();
    }

    /**
     * Opens an in-app web page that explains the insurance plan.
     */
    final void onSafeHelpClick(View v) {
        launchFragment(WebSlidingClosableFragment.instantiate("http://www.travel-site.example/H5/safe.html", "保险计划说明", ""));
    }

    final void onNextClick(View v) {
        dealNextButtonEvent();
    }

    /**
     * Opens the presale agreement page in an in-app web view.
     */
    final void onAgreementClick(View v) {
        launchFragment(WebSlidingClosableFragment.instantiate("http://m.travel-mobile.example/H5/pay_agree.html", "预售协议", ""));
    }

    /**
     * Mirrors flushBottomView. For unpaid statuses it opens the payment-method screen unless the
     * group's original paid info is already business-confirmed, in which case it shows a toast. A
     * paid order that is not a group purchase opens refund. Every other status does nothing.
     */
    private void dealNextButtonEvent() {
        int tradeStatus = mOrderInfo.getTradeStatus();

        if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {

            GroupInfo.PaidInfo groupOriPaidInfo = mOrderInfo.getGroupOriPaidInfo();
            if (groupOriPaidInfo != null && groupOriPaidInfo.isBusinessConfirm()) {
                ToastUtils.showText(getActivity(), "订单已确认，无法再支付");
            } else {
                launchFragment(ChoosePayMethodV1Fragment.instantiate(mOrderInfo));
            }
        } else if (tradeStatus == GlobalType.PAY_PAID && mOrderInfo.getPaidType() != GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
            launchFragment(FeeRefundFragment.instantiate(mOrderInfo));
        }
    }

    /**
     * Binds one plan row inside a day. Flights show the route as the name and the plan name below
     * it; other plans show name and tweet.
     */
    static public class PlanItemViewHolder {
        private final View itemView;
        private final ImageView icon;
        private final TextView name;
        private final TextView tweet;
        private final TextView price;
        private final View divider;
        private Plan plan;

        public PlanItemViewHolder(View itemView) {
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            tweet = (TextView) itemView.findViewById(R.id.tv_tweet);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            divider = itemView.findViewById(R.id.view_divider);
        }

        public void bind(Plan plan, boolean isLast) {
            this.plan = plan;
            icon.setImageResource(PlanListAdapter.getGrayIcon(plan));
            if (plan instanceof Flights) {
                name.setText(plan.getDepAirport() + " > " + plan.getArrAirport());
                tweet.setText(plan.getName());
            } else {
                name.setText(plan.getName());
                tweet.setText(plan.getTweet());
            }
            // The divider is hidden on the last row of a day.
            divider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);

            PlanViewHolder.setFee(price, plan.getMoney(), false);
            // The price is hidden when the money is zero.
            price.setVisibility(plan.getMoney() != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Passes itself as the factory to ViewUtils.setChildCount. bind then expects every child of
     * dayLayout to carry a PlanItemViewHolder tag, which makeView attaches.
     */
    static public class DayViewHolder implements ViewSwitcher.ViewFactory {
        private TextView dayText;
        private TextView priceText;
        private View view;
        private ViewGroup dayLayout;
        private Day day;

        public DayViewHolder(View itemView) {
            this.view = itemView;
            this.dayText = (TextView) itemView.findViewById(R.id.tv_day);
            this.priceText = (TextView) itemView.findViewById(R.id.tv_price);
            this.dayLayout = (ViewGroup) itemView.findViewById(R.id.layout_day);
            // The day's total price is hidden from construction, although bind still sets its
            // text.
            priceText.setVisibility(View.INVISIBLE);
        }

        public void bind(Day aDay) {
            this.day = aDay;
            // Day numbers are zero-based, so day 0 shows as "DAY 01".
            dayText.setText(String.format("DAY %02d", day.getDay() + 1));
            priceText.setText("￥" + day.getPrice());

            int count = day.size();

            ViewUtils.setChildCount(count, dayLayout, this);

            for (int i = 0; i < count; i++) {
                Plan plan = day.get(i);
                PlanItemViewHolder holder = (PlanItemViewHolder) dayLayout.getChildAt(i).getTag(
                        R.id.tag_view_holder);
                holder.bind(plan, i + 1 == count);
            }
        }

        @Override
        public View makeView() {
            View view = LayoutInflater.from(this.view.getContext()).inflate(R.layout.plan_fee_item, dayLayout, false);
            view.setTag(R.id.tag_view_holder, new PlanItemViewHolder(view));
            return view;
        }
    }

    /**
     * setJourney copies each day, keeping only plans with non-zero money, and drops days left
     * empty. Example: a 3-day journey whose second day has only free plans yields 2 rows. Item ids
     * are the day ids and are declared stable.
     */
    static public class DayAdapter extends BaseAdapter {
        private ArrayList<Day> days = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return getDay(position);
        }

        public void setJourney(Journey aJourney) {
            days.clear();
            if (aJourney != null) {
                int count = aJourney.getDayCount();

                for (int i = 0; i < count; i++) {
                    Day day = aJourney.getDay(i);
                    // A new Day is built so that filtering plans leaves the journey's own days
                    // untouched.
                    Day newDay = new Day(day.getId(), day.getDay(), day.getDateMs(), day.getCity(), day.getCityId(),
                            day.getArrangeId(), day.getPaid());
                    for (Plan plan : day) {
                        if (plan.getMoney() != 0 ) {
                            newDay.add(plan);
                        }
                    }
                    if (!newDay.isEmpty()) {
                        days.add(newDay);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return days != null ? days.size() : 0;
        }

        public Day getDay(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return getDay(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.journey_fee_day, parent, false);
                view.setTag(R.id.tag_view_holder, new DayViewHolder(view));
            } else {
                view = convertView;
            }

            DayViewHolder holder = (DayViewHolder) view.getTag(R.id.tag_view_holder);
            holder.bind(getDay(position));
            return view;
        }
        
        @Override
        public boolean hasStableIds() {
        	return true;
        }
    }

    /**
     * Recomputes the views only when the static flag is set, then clears it so later resumes skip
     * the work.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sFlushFromLocal) {
            flushWholeView();
        }

        resetSDate();
    }

    private void resetSDate() {
        sFlushFromLocal = false;
    }

}
