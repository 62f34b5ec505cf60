/*
 * Lets the user choose Alipay, WeChat or UnionPay for an order, optionally apply a voucher, and
 * then opens the payment result screen. The arguments carry the order, its pay info and a
 * new-order flag. If the order has no trade number yet, the pay button first creates a payment
 * record through DataFetcher. Each create callback stores the trade number, status and source in
 * the pay info, raises static refresh flags on other screens, and then calls doPayFee. A picked
 * voucher comes back through the static sSelectVoucher. A customer-service user is cached in
 * static fields and shared by all instances.
 */
package com.yd.android.ydz.fragment.traveller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.order.JourneyFeeDetailFragment;
import com.yd.android.ydz.fragment.order.MyOrderFragment;
import com.yd.android.ydz.fragment.order.MyVoucherFragment;
import com.yd.android.ydz.fragment.order.PayResultFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.CreatePaymentInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.UnionPayment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.Voucher;
import com.yd.android.ydz.framework.cloudapi.data.WechatPayment;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.UnionPaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChoosePayMethodV2Fragment extends SlidingClosableFragment implements Refreshable {
    /**
     * Argument key for the new-order flag; the other two argument keys are written inline in
     * instantiate and onCreate, and the strings must match.
     */
    private static final String KEY_NEW_ORDER = "key_new_order";

    /**
     * Shared slot that onNewResume reads and then clears; resetSDate also clears it when the view
     * is built, so a value left from an earlier screen is dropped.
     */
    public static Voucher sSelectVoucher;

    /**
     * The order sent to the payment APIs; its type field is overwritten with the amount to pay and
     * its code with the trade number.
     */
    private OrderInfo2 mPayCarrier;
    /**
     * Holds the trade number, status, source and pay amount; an empty trade number means no
     * payment record exists yet.
     */
    private GroupInfo.PayInfo mPayInfo;
    /**
     * One holder per method row, filled in onCreateContentView with states 1 (Alipay), 3 (WeChat)
     * and 4 (UnionPay); the state doubles as the method code.
     */
    private ArrayList<ListItemHolder> mPayMethodViewHolderList = new ArrayList<>();

    private View mLayoutVoucher;
    private TextView mTvVoucher;
    private TextView mTvPrice;

    /**
     * When false, the voucher section is hidden; together with an existing trade number it also
     * drives preselecting the method in onViewCreated.
     */
    private boolean mNewOrder;
    private UserAvatarView mUavAvatar;
    private TextView mTvNickName;
    private TextView mTvUserType;
    private TextView mTvContactGuest;

    /**
     * Static cache shared across instances; sLastUpdateGogoNs is a System.nanoTime value, so it is
     * only meaningful as a difference within the same process.
     */
    private static User sGoGoUser;
    private static long sLastUpdateGogoNs;

    /**
     * All arguments go into a Bundle, so the pay info and order must be Serializable; they are
     * read back in onCreate.
     */
    public static ChoosePayMethodV2Fragment instantiate(GroupInfo.PayInfo payInfo, OrderInfo2 payCarrier,
                                                        boolean newOrder) {
        Bundle args = new Bundle();
        args.putSerializable("key_pay_info", payInfo);
        args.putSerializable("key_pay_carrier", payCarrier);
        args.putBoolean(KEY_NEW_ORDER, newOrder);
        ChoosePayMethodV2Fragment fragment = new ChoosePayMethodV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the state of the first checked row, or -1 when none is checked; the callers treat
     * any value <= 0 as "no method chosen".
     */
    private int getSelectPayMethod() {
        for (ListItemHolder holder : mPayMethodViewHolderList) {
            if (holder.isChecked()) {
                return holder.getState();
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mPayCarrier = (OrderInfo2) args.getSerializable("key_pay_carrier");
        mPayInfo = (GroupInfo.PayInfo) args.getSerializable("key_pay_info");
        mNewOrder = args.getBoolean(KEY_NEW_ORDER);
    }

    /**
     * Makes the rows behave like radio buttons. The clicked row's holder is found through its tag,
     * and every other row is unchecked. If the tag holds no registered holder, all rows end up
     * unchecked.
     */
    final void onPayMethodClick(View view) {
        ListItemHolder currHolder = (ListItemHolder) view.getTag(R.id.tag_bind_data);
        for (ListItemHolder holder : mPayMethodViewHolderList) {
            holder.setChecked(holder == currHolder);
        }
    }

    /**
     * Checks run in this order: a method must be chosen, WeChat needs the app installed, and then
     * either a payment record is created or the existing trade number is reused.
     */
    private void dealPayClickEvent() {
        int payMethod = getSelectPayMethod();

        if (payMethod <= 0) {
            ToastUtils.showText(getActivity(), "请选择支付方式");
        } else if (payMethod == 3
                && !WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID").isWXAppInstalled()) {
            ToastUtils.showText(getActivity(), "您没有安装微信,不能选择微信支付");
        } else if (StringUtils.isEmpty(mPayInfo.getTradeNo())) {
            PopupsUtils.showMessage(getActivity(), "正在创建订单");
            // The applied voucher is stored as a tag on the voucher title by onNewResume; a null
            // tag means no voucher, which gives zero discount and a null coupon id.
            Voucher voucherCurr = (Voucher) mTvVoucher.getTag(R.id.tag_bind_data);
            mPayCarrier.setType(getPayMoneyAfterVoucher(voucherCurr != null ? voucherCurr.getMoney() : 0));
            mPayCarrier.setCouponId(voucherCurr != null ? voucherCurr.getId() : null);
            // Copies the final amount into the pay info, so a later retry through the else branch
            // charges the same amount.
            mPayInfo.setPayAmount(mPayCarrier.getType());
            if (payMethod == 1) {
                DataFetcher.fetchInto(this,
                        this::getAliPaymentResult, this::updateAliCreatePaymentRecord);
            } else if (payMethod == 3) {
                DataFetcher.fetchInto(this,
                        this::getWechatPaymentResult, this::updateWechatCreatePaymentRecord);
            } else if (payMethod == 4) {
                DataFetcher.fetchInto(this,
                        this::getUnionPaymentResult, this::updateUnionCreatePaymentRecord);
            }
        } else {
            // A record already exists, so the stored amount is reused and the voucher is ignored;
            // no payment bean is passed on.
            mPayCarrier.setType(mPayInfo.getPayAmount());
            doPayFee(null, null);
        }
    }

    /**
     * Each of these three runs a blocking execute() and is handed to DataFetcher as the fetch
     * step; the matching update method receives its result.
     */
    final CreatePaymentResult getAliPaymentResult() {
        return PaymentApi.createPaymentRecords(mPayCarrier).execute();
    }

    final WechatPaymentResult getWechatPaymentResult() {
        return PaymentApi.createWechatPaymentByApp(mPayCarrier).execute();
    }

    final UnionPaymentResult getUnionPaymentResult() {
        return PaymentApi.createUnionpayPayment(mPayCarrier).execute();
    }

    /**
     * Runs after the UnionPay record request. The progress dialog is closed first, even on
     * failure. On success the order is marked ordered-but-unpaid with source 4, and the UnionPay
     * bean is passed to the result screen.
     */
    final void updateUnionCreatePaymentRecord(UnionPaymentResult result) {
        FragmentActivity activity = getActivity();
        PopupsUtils.dismissDialog();
        UnionPayment bean = result.getData();
        if (result.isSuccess() && bean != null) {
            // These flags tell the group, journey and order screens to reload, because the order's
            // payment state has just changed.
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            MyOrderFragment.sFlushFromNet = true;
            mPayInfo.setTradeNo(bean.getTradeNo());
            mPayInfo.setTradeStatus(GlobalType.PAY_ORDERED_UNPAY);
            mPayInfo.setSource(4);
            // Every row gets false for its first flag, and true for its second flag unless it is
            // the UnionPay row.
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setEnabledState(false, holder.getState() != 4);
            }
            JourneyFeeDetailFragment.sFlushFromLocal = true;
            doPayFee(null, bean);
        } else {
            // On failure the trade number stays empty, so pressing pay again sends a new create
            // request.
            ToastUtils.showText(activity, "创建订单失败，请重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Same flow as the UnionPay callback, but with source 3; the WeChat bean goes to the result
     * screen as the first argument.
     */
    final void updateWechatCreatePaymentRecord(WechatPaymentResult result) {
        FragmentActivity activity = getActivity();
        PopupsUtils.dismissDialog();
        WechatPayment bean = result.getData();
        if (result.isSuccess() && bean != null) {
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            MyOrderFragment.sFlushFromNet = true;
            mPayInfo.setTradeNo(bean.getTradeNo());
            mPayInfo.setTradeStatus(GlobalType.PAY_ORDERED_UNPAY);
            mPayInfo.setSource(3);
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setEnabledState(false, holder.getState() != 3);
            }
            JourneyFeeDetailFragment.sFlushFromLocal = true;
            doPayFee(bean, null);
        } else {
            ToastUtils.showText(activity, "创建订单失败，请重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Same flow with source 1; no bean is forwarded, because the Alipay record carries nothing
     * more that doPayFee uses.
     */
    final void updateAliCreatePaymentRecord(CreatePaymentResult result) {
        FragmentActivity activity = getActivity();
        PopupsUtils.dismissDialog();
        CreatePaymentInfo bean = result.getData();
        if (result.isSuccess() && bean != null) {
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            MyOrderFragment.sFlushFromNet = true;
            mPayInfo.setTradeNo(bean.getTradeNo());
            mPayInfo.setTradeStatus(GlobalType.PAY_ORDERED_UNPAY);
            mPayInfo.setSource(1);
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setEnabledState(false, holder.getState() != 1);
            }
            JourneyFeeDetailFragment.sFlushFromLocal = true;
            doPayFee(null, null);
        } else {
            ToastUtils.showText(activity, "创建订单失败，请重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Disables voucher changes, copies the trade number into the order's code, clears any
     * following fragment and opens the result screen with the currently checked method.
     */
    private void doPayFee(WechatPayment wechatBean, UnionPayment unionBean) {
        mLayoutVoucher.setEnabled(false);
        mPayCarrier.setCode(mPayInfo.getTradeNo());
        clearNextStepFragment();
        launchFragment(PayResultFragment.instantiate(mPayCarrier, getSelectPayMethod(), wechatBean, unionBean));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.order_pay);
        // Clears any voucher left in the static slot before the rows and the price are built.
        resetSDate();

        View rootView = inflater.inflate(R.layout.fragment_choose_pay_method_v2, container, false);
        View layout_pay = rootView.findViewById(R.id.layout_pay);
        layout_pay.setOnClickListener(mOnClickListener);

        View layout_alipay = rootView.findViewById(R.id.layout_alipay);
        ListItemHolder holderAli = new ListItemHolder(layout_alipay);
        holderAli.setSubtitleVisibility(View.GONE);
        holderAli.bindResources(R.drawable.img_pay_method_alipay,
                R.string.pay_method_alipay, R.string.pay_method_alipay_description);
        holderAli.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        // These state values are the method codes that dealPayClickEvent and the create callbacks
        // compare against.
        holderAli.setState(1);
        holderAli.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(holderAli);

        View layout_wechat = rootView.findViewById(R.id.layout_wechat);
        ListItemHolder holderWechat = new ListItemHolder(layout_wechat);
        holderWechat.setSubtitleVisibility(View.GONE);
        holderWechat.bindResources(R.drawable.img_wechat,
                R.string.pay_method_wechat, R.string.pay_method_wechat_description);
        holderWechat.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        holderWechat.setState(3);
        holderWechat.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(holderWechat);

        View layout_unionpay = rootView.findViewById(R.id.layout_unionpay);
        ListItemHolder holderUnion = new ListItemHolder(layout_unionpay);
        holderUnion.setSubtitleVisibility(View.GONE);
        holderUnion.bindResources(R.drawable.img_pay_method_union,
                R.string.pay_method_unionpay, R.string.pay_method_unionpay_description);
        holderUnion.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        holderUnion.setState(4);
        holderUnion.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(holderUnion);

        ViewGroup layout_voucher_whole = ViewUtils.findViewGroup(rootView, R.id.layout_voucher_whole);
        mLayoutVoucher = ViewUtils.findView(layout_voucher_whole, R.id.layout_voucher);
        mLayoutVoucher.setOnClickListener(mOnClickListener);
        mTvVoucher = ViewUtils.findTextView(mLayoutVoucher, R.id.tv_title);
        mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        // Shows the undiscounted price at first; onNewResume calls this again once a voucher is
        // chosen.
        flushPrice(null);

        mTvNickName = (TextView) rootView.findViewById(R.id.tv_nickname);
        mTvUserType = ViewUtils.findTextView(rootView, R.id.tv_user_type);
        mTvContactGuest = ViewUtils.findTextView(rootView, R.id.tv_contact_guest);
        mUavAvatar = ViewUtils.findUserAvatarView(rootView, R.id.uav_avatar);
        View tvChatWithGuest = ViewUtils.findView(rootView, R.id.tv_chat_with_guest);
        tvChatWithGuest.setOnClickListener(mOnClickListener);

        if (!mNewOrder) {
            layout_voucher_whole.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * The price is shown in whole currency units with a ￥ prefix.
     */
    private void flushPrice(Voucher voucher) {
        mTvPrice.setText("￥" + getPayMoneyAfterVoucher(voucher != null ? voucher.getMoney() : 0));
    }

    /**
     * Uses the deposit when it is positive, otherwise the quota, and subtracts the voucher, never
     * going below zero. For example, with deposit 0, quota 500 and voucher 100 the result is 400;
     * with a voucher of 600 it is 0.
     */
    private int getPayMoneyAfterVoucher(int voucherMoney) {
        int amount = (mPayCarrier.getDeposit() > 0 ? mPayCarrier.getDeposit() : mPayCarrier.getQuota()) - voucherMoney;
        return amount < 0 ? 0 : amount;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An existing new order with a trade number can only be paid by its recorded method, so
        // that row is checked and every row is updated through setEnabledState.
        if (mNewOrder && !StringUtils.isEmpty(mPayInfo.getTradeNo())) {
            int selectPayMethod = mPayInfo.getSource();
            // source 2 is shown as the WeChat option
            if (selectPayMethod == 2) {
                selectPayMethod = 3;
            }
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setChecked(holder.getState() == selectPayMethod);
                holder.setEnabledState(false, holder.getState() != selectPayMethod);
            }
        }
        // Vouchers are offered only when there is no deposit and no trade number yet; otherwise
        // the voucher row is labelled unavailable and disabled.
        if (mPayCarrier.getDeposit() <= 0 && StringUtils.isEmpty(mPayInfo.getTradeNo())) {
            mTvVoucher.setText("点击选择代金券");
        } else {
            mTvVoucher.setText("代金券不可用");
            mLayoutVoucher.setEnabled(false);
        }
        long currNs = System.nanoTime();
        // Refetches when nothing is cached or when 30 or more minutes have passed. For example,
        // 29.9 minutes truncates to 29, so no fetch happens. The cached user is shown immediately
        // either way.
        if (sGoGoUser == null || TimeUnit.NANOSECONDS.toMinutes(currNs - sLastUpdateGogoNs) >= 30) {
            DataFetcher.fetchInto(this,
                    ChoosePayMethodV2Fragment::fetchUserResult, this::onUserResult);
        }
        flushGoGoUserView();
    }

    /**
     * Static, so it can be passed as a method reference that does not capture the fragment.
     */
    static UserResult fetchUserResult() {
        return UserApi.memberInfo(1643L).execute();
    }

    /**
     * A null result or missing data leaves the old cache and timestamp unchanged, so the next view
     * creation tries the fetch again.
     */
    final void onUserResult(UserResult bean) {
        if (bean != null && bean.getData() != null) {
            sGoGoUser = bean.getData();
            sLastUpdateGogoNs = System.nanoTime();
            flushGoGoUserView();
        }
    }

    /**
     * Does nothing until a user has been fetched; onUserResult calls it again when the data
     * arrives.
     */
    private void flushGoGoUserView() {
        if (sGoGoUser != null) {
            mTvContactGuest.setText("*支付前请联系客服" + sGoGoUser.getNickname());
            AvatarBinder.bindUser(sGoGoUser, mUavAvatar, mTvNickName);
        }
    }

    /**
     * Applies a voucher placed in sSelectVoucher while another screen was on top. It tags the
     * voucher title so the pay step can read it, updates the price and then clears the slot so the
     * voucher is applied only once.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sSelectVoucher != null) {
            mTvVoucher.setText(String.format("%s代金券%d元", sSelectVoucher.getName(), sSelectVoucher.getMoney()));
            mTvVoucher.setTag(R.id.tag_bind_data, sSelectVoucher);
            flushPrice(sSelectVoucher);
        }
        resetSDate();
    }

    private void resetSDate() {
        sSelectVoucher = null;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_pay:
                    dealPayClickEvent();
                    break;
                case R.id.layout_voucher:
                    // Passes the user id and the quota, not the deposit; vouchers are only offered
                    // when there is no deposit.
                    launchFragment(MyVoucherFragment
                            .instantiate(mPayCarrier.getUserId(), mPayCarrier.getQuota()));
                    break;
                case R.id.tv_chat_with_guest:
                    ChatRoomActivity.chatByGoGoGuest(getActivity(), mPayCarrier.getNote());
                    break;
            }
        }
    };

    /**
     * Method-reference listener shared by the three method rows; each row's holder is found
     * through the clicked view's tag.
     */
    private View.OnClickListener mOnPayMethodClickListener = this::onPayMethodClick;
}
