/*
 * Collects contact details, a pay method and an optional voucher for a trip order, then either
 * creates the payment record on the server or, for an order that already has a trade number,
 * updates its contact details before paying. The view setup builds two pay-method holders (states
 * 1 and 3) and a voucher holder, and onViewCreated fills the fields, locks the method of an
 * existing order and starts the voucher load. Pay clicks run dealPayClickEvent, whose network work
 * goes through DataFetcher callbacks or EventBus2 commands whose replies reach updateUpdateContact
 * and updateUserInfo through onLoadCommandMap. mOrderInfo is shared state: the creation callbacks
 * write the trade number, status, source and pay amount into it, and the shown price is derived
 * from it minus the checked voucher.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.adapter.TitleCheckHolder;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.ContactInfo;
import com.yd.android.ydz.framework.cloudapi.data.CreatePaymentInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.Voucher;
import com.yd.android.ydz.framework.cloudapi.data.WechatPayment;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;
import com.yd.android.ydz.framework.cloudapi.result.WechatPaymentResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class ChoosePayMethodV1Fragment extends SlidingClosableFragment implements Refreshable {

    /**
     * State value of the first pay-method holder and the source written into the order after an
     * Alipay record is created; the WeChat holder uses the literal 3 in the same places.
     */
    private static final int TYPE_ALIPAY = 1;

    private EditText mEdtUserName;

    private EditText mEdtPhone;

    private EditText mEdtIdCard;

    /**
     * Holds the pay-method holders in the order they are added in onCreateContentView; every
     * selection, lookup and lock loops over this list.
     */
    private ArrayList<ListItemHolder> mPayMethodViewHolderList = new ArrayList<>();

    /**
     * Carries the loaded Voucher as its tag, and its checked flag decides whether that voucher is
     * deducted from the price and sent with the order.
     */
    private TitleCheckHolder mVoucherViewHolder;

    private TextView mTvPrice;

    /**
     * Read from the fragment arguments in onCreate and later changed in place once an order is
     * created, so its trade number switches dealPayClickEvent from the create path to the update
     * path.
     */
    private OrderInfo mOrderInfo;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_pay:
                    dealPayClickEvent();
                    break;
                // This listener is only attached to the voucher check icon in updateMyVoucher
                // after a voucher is stored as the tag, so the cast here finds a Voucher.
                case R.id.iv_check:
                    Voucher voucher = (Voucher) mVoucherViewHolder.getTag();
                    boolean isChecked = !mVoucherViewHolder.isChecked();
                    mVoucherViewHolder.setChecked(isChecked);
                    // 如果选中了代金券就传此代金券对象，未选中就传null
                    flushPrice(isChecked ? voucher : null);
                    break;
            }
        }
    };

    private View.OnClickListener mOnPayMethodClickListener = this::handlePayMethodClick;

    public static ChoosePayMethodV1Fragment instantiate(OrderInfo orderInfo) {
        Bundle args = new Bundle();
        args.putSerializable("key_order_info", orderInfo);
        ChoosePayMethodV1Fragment fragment = new ChoosePayMethodV1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderInfo = (OrderInfo) getArguments().getSerializable("key_order_info");

    }

    /**
     * Returns the state of the first checked holder, 1 or 3, or -1 when none is checked, which
     * dealPayClickEvent turns into a prompt to choose.
     */
    private int getSelectPayMethod() {
        for (ListItemHolder holder : mPayMethodViewHolderList) {
            if (holder.isChecked()) {
                return holder.getState();
            }
        }
        return -1;
    }

    /**
     * Acts like a radio group: the holder kept in the clicked view's tag under tag_bind_data is
     * checked and every other holder in the list is unchecked.
     */
    final void handlePayMethodClick(View v) {
        ListItemHolder targetHolder = (ListItemHolder) v.getTag(R.id.tag_bind_data);

        for (ListItemHolder holder : mPayMethodViewHolderList) {
            holder.setChecked(holder == targetHolder);
        }
    }

    /**
     * Requests the vouchers of type VOUCHER_VALID for this order's plan; passed to DataFetcher as
     * the fetch step, with updateMyVoucher receiving the result.
     */
    final VoucherListResult fetchVoucherList() {
        return PaymentApi.getMyVouchers(mOrderInfo.getPlanId(), GlobalType.VOUCHER_VALID, null).execute();
    }

    /**
     * The result can arrive after the fragment has left its activity, so it is dropped when
     * getActivity is null.
     */
    final void updateMyVoucher(VoucherListResult result) {
        if (getActivity() == null) {
            return;
        }
        if (result.isSuccess() && !ListUtils.isEmpty(result.getInnerDataList())) {

            // Only the first voucher in the list is offered; it is checked by default, so the
            // price drops right away. Example: a 100 voucher on a pay amount of 500 shows 400.
            Voucher model = result.getInnerDataList().get(0);
            mVoucherViewHolder.setTitle(String.format("%s代金券%d元", model.getName(), model.getMoney()));
            mVoucherViewHolder.setTag(model);
            mVoucherViewHolder.setChecked(true);
            flushPrice(model);
            // The check icon becomes clickable only here, so with no valid voucher the holder
            // keeps its default title and cannot be toggled.
            mVoucherViewHolder.setOnCheckClickListener(mOnClickListener);
        }
    }

    private void dealPayClickEvent() {
        String userName = mEdtUserName.getText().toString().trim();
        // Inputs are trimmed before checking: the name needs at least two characters, the phone
        // exactly 11 and the ID or passport exactly 18; each failure shows a toast and stops.
        if (userName.length() <= 1) {
            ToastUtils.showText(getActivity(), "请填写姓名");
            return;
        }
        String userPhone = mEdtPhone.getText().toString().trim();
        if (userPhone.length() != 11) {
            ToastUtils.showText(getActivity(), "请输入正确的手机号码");
            return;
        }
        String idCardNo = mEdtIdCard.getText().toString().trim();
        if (idCardNo.length() != 18) {
            ToastUtils.showText(getActivity(), "请输入正确的身份证或护照号码");
            return;
        }

        // The entered details are stored in UserSession before the pay method is checked, so they
        // are kept even when the click stops at the next step.
        if (!StringUtils.isEqual(userName, UserSession.getUserName())) {
            UserSession.setUserName(mEdtUserName.getText().toString().trim());
        }

        if (!StringUtils.isEqual(userPhone, UserSession.getUserPhone())) {
            UserSession.setUserPhone(mEdtPhone.getText().toString().trim());
        }

        if (!StringUtils.isEqual(idCardNo, UserSession.getUserIdCardNo())) {
            UserSession.setUserIdCardNo(mEdtIdCard.getText().toString().trim());
        }

        final int payType = getSelectPayMethod();
        if (payType <= 0) {
            ToastUtils.showText(getActivity(), "请选择支付方式");
            return;
        }

        // No trade number means no server order yet, so a new payment record is built and sent;
        // the loading popup stays until the creation callback dismisses it.
        if (StringUtils.isEmpty(mOrderInfo.getTradeNo())) {
            PopupsUtils.showMessage(getActivity(), "正在创建订单");
            int payMoney = 0;
            Voucher model = (Voucher) mVoucherViewHolder.getTag();
            // The voucher is sent only when it is checked and a Voucher was loaded; otherwise
            // voucherId stays null and nothing is deducted.
            boolean isNeedVoucher = mVoucherViewHolder.isChecked() && model != null;

            String voucherId = null;
            if (isNeedVoucher) {
                voucherId = model.getId();
                payMoney = model.getMoney();
            }

            OrderInfo2 orderInfo = new OrderInfo2();
            orderInfo.setType(getPayMoneyAfterVoucher(payMoney));//金额
            orderInfo.setShopId(mOrderInfo.getGroupId());//团队ID
            orderInfo.setUserId(mOrderInfo.getPlanId());//行程ID
            orderInfo.setPhone(userName);//联系人姓名
            orderInfo.setAddress(userPhone);//联系人手机号
            orderInfo.setCity(idCardNo);//身份证或护照
            orderInfo.setProvince(voucherId);// 代金券ID 为空的时候是没有使用代金券
            orderInfo.setStatus(mOrderInfo.getPriceSingleRoom());// 单房差
            orderInfo.setPayType(mOrderInfo.getPriceSafe());// 保险
            orderInfo.setSource(mOrderInfo.getPriceGroup());//团购价
            orderInfo.setRemarks(mOrderInfo.getSafeTitle());// 保险类型名称
            orderInfo.setRefundStatus(mOrderInfo.getTmpBuyAmount());// 购买的人数
            orderInfo.setDeliveryType(mOrderInfo.getTmpEarnestPrice() > 0 ? GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE : GlobalType.GROUP_PAY_TYPE_NORMAL);//支付类型 定金 或者 全额

            // The chosen method picks the endpoint: state 1 creates an Alipay record and any other
            // checked state a WeChat one, each delivered to its own callback.
            if (payType == TYPE_ALIPAY) {
                DataFetcher.fetchInto(ChoosePayMethodV1Fragment.this, () -> createPaymentResult(orderInfo), result -> updateAliCreatePaymentRecord(result));
            } else {
                DataFetcher.fetchInto(ChoosePayMethodV1Fragment.this, () -> createWechatPaymentResult(orderInfo), result -> updateWechatCreatePaymentRecord(result));
            }
            return;
        }

        // 订单已创建：个人信息有改动时，先发命令更新联系人信息，再继续支付
        ContactInfo contactInfo = mOrderInfo.getContactInfo();
        // With no stored contact info an update is always sent; otherwise it is sent when any of
        // the three trimmed inputs differs from the stored values.
        boolean isNeedUpdate = contactInfo == null;
        if (!isNeedUpdate) {
            // 判断用户有没修改个人信息
            if (!StringUtils.isEqual(userName, contactInfo.getUserName())) {
                isNeedUpdate = true;
            }
            if (!StringUtils.isEqual(userPhone, contactInfo.getUserPhone())) {
                isNeedUpdate = true;
            }
            if (!StringUtils.isEqual(idCardNo, contactInfo.getUserIdCardNo())) {
                isNeedUpdate = true;
            }
        }

        if (isNeedUpdate) {
            PopupsUtils.showMessage(getActivity(), "正在更新订单");
            // The update result comes back as an UPDATE_UPDATE_CONTACT reply to
            // updateUpdateContact, which continues to payment, so this path returns without
            // paying.
            EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_CONTACT, mOrderInfo.getTradeNo(), userName, userPhone, idCardNo));
            return;
        }
        doPayFee(null);
    }

    final void updateAliCreatePaymentRecord(CreatePaymentResult result) {
        // The activity is read before any other step, so the failure toast and error handling use
        // it even when it is null.
        FragmentActivity activity = getActivity();
        PopupsUtils.dismissDialog();

        CreatePaymentInfo model = result.getData();
        if (result.isSuccess() && model != null) {
            // These static flags tell the group, journey and order screens to reload when shown
            // again, since a new order changes their data.
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            MyOrderFragment.sFlushFromNet = true;

            // 订单已创建，锁定为支付宝支付
            mOrderInfo.setTradeNo(model.getTradeNo());
            mOrderInfo.setTradeStatus(GlobalType.PAY_ORDERED_UNPAY);
            mOrderInfo.setSource(1);
            // Once the order exists its method cannot change: every holder is disabled, with the
            // second argument true for each holder whose state is not 1.
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setEnabledState(false, holder.getState() != 1);
            }

            // The stored pay amount is reduced by a checked voucher only when there is no earnest
            // price. Example: pay amount 500 and voucher 100 store 400; a 600 voucher stores 0
            // because the result is clamped.
            if (mVoucherViewHolder.isChecked() && mVoucherViewHolder.getTag() != null && mOrderInfo.getTmpEarnestPrice() <= 0) {
                Voucher voucher = (Voucher) mVoucherViewHolder.getTag();
                mOrderInfo.setPayAmount(getPayMoneyAfterVoucher(voucher.getMoney()));
            }

            JourneyFeeDetailFragment.sFlushFromLocal = true;
            doPayFee(null);
        } else {
            ToastUtils.showText(activity, "创建订单失败，请重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    final void updateWechatCreatePaymentRecord(WechatPaymentResult result) {
        FragmentActivity activity = getActivity();
        PopupsUtils.dismissDialog();

        WechatPayment model = result.getData();
        if (result.isSuccess() && model != null) {
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            MyOrderFragment.sFlushFromNet = true;

            // 订单已创建，锁定为微信支付
            mOrderInfo.setTradeNo(model.getTradeNo());
            mOrderInfo.setTradeStatus(GlobalType.PAY_ORDERED_UNPAY);
            // Same steps as the Alipay callback, but the source and the locked holder use state 3,
            // and the WeChat payment data is passed on to doPayFee.
            mOrderInfo.setSource(3);
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setEnabledState(false, holder.getState() != 3);
            }

            if (mVoucherViewHolder.isChecked() && mVoucherViewHolder.getTag() != null && mOrderInfo.getTmpEarnestPrice() <= 0) {
                Voucher voucher = (Voucher) mVoucherViewHolder.getTag();
                mOrderInfo.setPayAmount(getPayMoneyAfterVoucher(voucher.getMoney()));
            }

            JourneyFeeDetailFragment.sFlushFromLocal = true;
            doPayFee(model);
        } else {
            ToastUtils.showText(activity, "创建订单失败，请重试");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Reply to a USER_INFO command, reached through onLoadCommandMap; it is applied only when the
     * id matches the signed-in account and the fragment is still attached.
     */
    public void updateUserInfo(Long id, UserResult result) {

        FragmentActivity activity = getActivity();
        long userId = UserSession.getAccount().getUserId();
        if (id == userId && activity != null) {
            if (result != null && result.isSuccess() && result.getData() != null) {
                User user = result.getData();
                // A good reply refreshes the chat user cache and the session user, then fills the
                // three fields from the user's contact info.
                ChatUserCache.cacheUser(user);
                UserSession.setUser(user);
                updateContactView(user.getContactInfo());

            } else {
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    private void updateContactView(ContactInfo contactInfo) {

        // A null contact info leaves the fields as they are, so empty input is not overwritten
        // with nothing.
        if (contactInfo != null) {
            mEdtUserName.setText(contactInfo.getUserName());
            mEdtPhone.setText(contactInfo.getUserPhone());
            mEdtIdCard.setText(contactInfo.getUserIdCardNo());
        }
    }

    /**
     * Reply to the UPDATE_CONTACT command posted by dealPayClickEvent; it dismisses the popup
     * shown there and, on success, marks the other screens for reload before paying.
     */
    public void updateUpdateContact(BaseResult result) {

        FragmentActivity activity = getActivity();
        if (activity != null) {
            PopupsUtils.dismissDialog();
            if (result.isSuccess()) {

                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                MyOrderFragment.sFlushFromNet = true;

                doPayFee(null);

            } else {
                ToastUtils.showText(activity, "更新订单失败，请重试");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    private void doPayFee(WechatPayment model) {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // onViewCreated relies on the edit texts, holder list and voucher holder that are assigned
        // here.
        setTitle(R.string.complete_order);
        View contentView = inflater.inflate(R.layout.fragment_choose_pay_method_v1, container,
                false);
        mEdtUserName = (EditText) contentView.findViewById(R.id.edt_user_name);
        mEdtPhone = (EditText) contentView.findViewById(R.id.edt_user_phone);
        mEdtIdCard = (EditText) contentView.findViewById(R.id.edt_user_id_card);
        contentView.findViewById(R.id.layout_pay).setOnClickListener(mOnClickListener);

        View payAlipayView = contentView.findViewById(R.id.layout_alipay);
        // 绑定数据
        ListItemHolder alipayViewHolder = new ListItemHolder(payAlipayView);
        alipayViewHolder.bindResources(R.drawable.img_pay_method_alipay, R.string.pay_method_alipay, R.string.pay_method_alipay_description);
        alipayViewHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        // The holder state is the pay-method code that getSelectPayMethod returns and that the
        // lock loops compare against the order source.
        alipayViewHolder.setState(TYPE_ALIPAY);
        alipayViewHolder.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(alipayViewHolder);

        View paywechatView = contentView.findViewById(R.id.layout_wechat);
        ListItemHolder wechatViewHolder = new ListItemHolder(paywechatView);
        wechatViewHolder.bindResources(R.drawable.img_wechat, R.string.pay_method_wechat, R.string.pay_method_wechat_description);
        wechatViewHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        wechatViewHolder.setState(3);
        wechatViewHolder.setOnCheckClickListener(mOnPayMethodClickListener);
        mPayMethodViewHolderList.add(wechatViewHolder);

        View voucherView = ViewUtils.findView(contentView, R.id.layout_voucher_whole);
        mVoucherViewHolder = new TitleCheckHolder(voucherView.findViewById(R.id.layout_voucher));
        mVoucherViewHolder.bindTitleAndCheck(R.string.now_no_voucher_can_use, R.drawable.xml_state_select_transparent_bkg);
        // Starts unchecked with the no-voucher title; updateMyVoucher replaces both when a valid
        // voucher arrives.
        mVoucherViewHolder.setChecked(false);

        // With an earnest price the voucher section is hidden, and updateMyVoucher is never
        // started from onViewCreated; without one the final-payment phone prompt is hidden
        // instead.
        if (mOrderInfo.getTmpEarnestPrice() > 0) {//定金时不显示代金券
            voucherView.setVisibility(View.GONE);
        } else {
            ViewUtils.findView(contentView, R.id.tv_pay_final_notify_phone_prompt).setVisibility(View.GONE);
        }

        mTvPrice = (TextView) contentView.findViewById(R.id.tv_price);
        // Shows the base price with no deduction until a voucher is loaded and checked.
        flushPrice(null);
        return contentView;
    }

    /**
     * 实际支付金额
     */
    private void flushPrice(Voucher model) {
        // A null voucher counts as 0, so the shown price falls back to the full base amount.
        int payMoney = 0;
        if (model != null) {
            payMoney = model.getMoney();
        }
        mTvPrice.setText("￥" + getPayMoneyAfterVoucher(payMoney));
    }

    /**
     * 减去代金券的金额（没有代金券时传0），结果不小于0
     */
    private int getPayMoneyAfterVoucher(int payMoney) {
        // The base is the earnest price when it is above 0, otherwise the pay amount. Example:
        // earnest 200 with a 50 voucher gives 150; a base of 80 with a 100 voucher gives -20,
        // returned as 0.
        int total;
        if (mOrderInfo.getTmpEarnestPrice() > 0) {
            total = mOrderInfo.getTmpEarnestPrice() - payMoney;
        } else {
            total = mOrderInfo.getPayAmount() - payMoney;
        }
        if (total < 0) {
            return 0;
        }
        return total;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ContactInfo contactInfo = mOrderInfo.getContactInfo();
        // The order's own contact info wins over session values, so a reopened order shows the
        // details it was created with.
        mEdtUserName.setText(contactInfo != null ? contactInfo.getUserName() : UserSession.getUserName());
        mEdtPhone.setText(contactInfo != null ? contactInfo.getUserPhone() : UserSession.getUserPhone());
        mEdtIdCard.setText(contactInfo != null ? contactInfo.getUserIdCardNo() : UserSession.getUserIdCardNo());

        // 订单已创建时，选中并锁定其支付方式
        if (!StringUtils.isEmpty(mOrderInfo.getTradeNo())) {
            // An order source of 2 is treated as 3, so it selects and locks the holder with state
            // 3.
            int orderSource = mOrderInfo.getSource();
            if (orderSource == 2) {
                orderSource = 3;
            }
            for (ListItemHolder holder : mPayMethodViewHolderList) {
                holder.setChecked(holder.getState() == orderSource);
                holder.setEnabledState(false, holder.getState() != orderSource);
            }
        }

        // When the name is still empty, the cached session user fills the fields, or a USER_INFO
        // command is posted whose reply lands in updateUserInfo.
        if (StringUtils.isEmpty(mEdtUserName.getText().toString().trim())) {

            User user = UserSession.getUser();
            if (user == null || user.getContactInfo() == null) {
                EventBus2.getInstance().post(new CommandRequest(RequestType.USER_INFO,
                        UserSession.getAccount().getUserId()));
            } else {
                updateContactView(user.getContactInfo());
            }
        }

        // Vouchers are loaded only for a full-price order that has not been created yet, matching
        // the hidden voucher section and the locked state of an existing order.
        if (mOrderInfo.getTmpEarnestPrice() <= 0 && StringUtils.isEmpty(mOrderInfo.getTradeNo())) {
            DataFetcher.fetchInto(this, () -> fetchVoucherList(), result -> updateMyVoucher(result));
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> result) throws NoSuchMethodException {
        super.onLoadCommandMap(result);
        // Maps each request type to the method that handles its reply by name and parameter types,
        // so renaming updateUpdateContact or updateUserInfo or changing their parameters breaks
        // this lookup.
        result.put(RequestType.UPDATE_UPDATE_CONTACT,
                ReflectUtils.findMethod(getClass(),
                        "updateUpdateContact", BaseResult.class));

        result.put(RequestType.UPDATE_USER_INFO,
                ReflectUtils.findMethod(getClass(),
                        "updateUserInfo", Long.class, UserResult.class));
    }

    /**
     * Runs the create-record request with execute() and returns its result; used as the fetch step
     * handed to DataFetcher in dealPayClickEvent.
     */
    static CreatePaymentResult createPaymentResult(OrderInfo2 orderInfo) {
        return PaymentApi.createPaymentRecords(orderInfo).execute();
    }

    static WechatPaymentResult createWechatPaymentResult(OrderInfo2 orderInfo) {
        return PaymentApi.createWechatPaymentByApp(orderInfo).execute();
    }

}
