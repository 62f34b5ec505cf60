/*
 * Collects the traveller's name, phone and ID number for an order, optionally applies the first
 * available voucher to the price, and then opens a payment result screen for Alipay. If the order
 * has no trade number, pressing pay creates a payment record in a background request. On success
 * it stores the returned trade number and reduced amount before launching payment. If a trade
 * number already exists, changed contact details are first sent as an update command, and payment
 * follows that command's success callback. Results of commands posted on EventBus2 come back
 * through methods registered by name in onLoadCommandMap, and every step reads the shared
 * mOrderInfo loaded in onCreate.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.RequestHelper;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.viewholder.PayMethodViewHolder;
import com.yd.android.ydz.viewholder.VoucherViewHolder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.ContactInfo;
import com.yd.android.ydz.framework.cloudapi.data.CreatePaymentInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.Voucher;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.cloudapi.result.VoucherListResult;

import java.lang.reflect.Method;
import java.util.Map;

public class ChoosePayMethodFragment extends SlidingClosableFragment implements CommandHandler {

    /**
     * Pay type passed to PayResultFragment in doAliPay; it is the only method this screen offers.
     */
    private static final int TYPE_ALIPAY = 1;

    /**
     * Order passed in through instantiate; whether its trade number is empty decides if pressing
     * pay creates a record or updates and pays.
     */
    private OrderInfo mOrderInfo;

    private EditText mEdtUserName;

    private EditText mEdtPhone;

    private EditText mEdtIdCard;

    private TextView mTvPrice;

    /**
     * Holds the voucher bound by updateMyVoucher and its check state; both the shown price and the
     * created record's amount read it.
     */
    private VoucherViewHolder mVoucherViewHolder;

    /**
     * Stores the order in the arguments under key_order_info so that onCreate can read it back,
     * including after the fragment is recreated.
     */
    public static ChoosePayMethodFragment instantiate(OrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_order_info", orderInfo);
        ChoosePayMethodFragment fragment = new ChoosePayMethodFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateContentView, whose flushPrice call reads the order's pay
        // amount.
        mOrderInfo = (OrderInfo)getArguments().getSerializable("key_order_info");
    }

    /**
     * Validates the form, writes changed contact fields to UserSession, then takes one of three
     * paths: create a payment record, update the contact on the existing order, or pay directly.
     */
    private void dealPayClickEvent() {
        String userName = mEdtUserName.getText().toString().trim();
        // Only trimmed lengths are checked, not content: the name needs at least two characters,
        // the phone exactly 11 and the ID exactly 18; the first failure shows a toast and stops.
        if (userName.length() <= 1) {
            ToastUtils.show(getActivity(), "请填写姓名");
            return;
        }
        String userPhone = mEdtPhone.getText().toString().trim();
        if (userPhone.length() != 11) {
            ToastUtils.show(getActivity(), "请输入正确的手机号码");
            return;
        }
        String idCardNo = mEdtIdCard.getText().toString().trim();
        if (idCardNo.length() != 18) {
            ToastUtils.show(getActivity(), "请输入正确的身份证号码");
            return;
        }
        // Each session field is written only when it differs from the stored value.
        if (!StringUtils.equals(userName, UserSession.getUserName())) {
            UserSession.setUserName(mEdtUserName.getText().toString().trim());
        }
        if (!StringUtils.equals(userPhone, UserSession.getUserPhone())) {
            UserSession.setUserPhone(mEdtPhone.getText().toString().trim());
        }
        if (!StringUtils.equals(idCardNo, UserSession.getUserIdCardNo())) {
            UserSession.setUserIdCardNo(mEdtIdCard.getText().toString().trim());
        }
        // An empty trade number means no server-side payment record exists yet.
        if (StringUtils.isEmpty(mOrderInfo.getTradeNo())) {
            PopupsUtils.showMessage(getActivity(), "正在创建订单");
            Voucher voucher = mVoucherViewHolder.getVoucher();
            boolean checked = mVoucherViewHolder.isChecked();
            // A checked box with no bound voucher counts as unchecked, so voucher is dereferenced
            // below only when it is non-null.
            checked = checked && voucher != null;
            String voucherId = checked ? voucher.getId() : null;
            // These values are captured as effectively final locals for the lambda; RequestHelper
            // runs it and passes its result to updateCreatePaymentRecord.
            int moneyDelta = checked ? voucher.getMoney() : 0;
            RequestHelper.send(this,
                    () -> createPaymentResult(moneyDelta, userName, userPhone, idCardNo, voucherId),
                    this::updateCreatePaymentRecord);
        } else {
            ContactInfo contactInfo = mOrderInfo.getContactInfo();
            // A missing contact counts as changed; otherwise any of the three fields differing
            // from the order's contact triggers an update.
            boolean changed = contactInfo == null;
            if (!changed) {
                changed = !StringUtils.equals(userName, contactInfo.getUserName());
                if (!StringUtils.equals(userPhone, contactInfo.getUserPhone())) {
                    changed = true;
                }
                if (!StringUtils.equals(idCardNo, contactInfo.getUserIdCardNo())) {
                    changed = true;
                }
            }
            if (changed) {
                PopupsUtils.showMessage(getActivity(), "正在更新订单");
                // The response is handled by updateUpdateContact through the UPDATE_UPDATE_CONTACT
                // mapping, which launches payment on success.
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.UPDATE_CONTACT, mOrderInfo.getTradeNo(),
                                userName, userPhone, idCardNo));
            } else {
                doAliPay();
            }
        }
    }

    /**
     * Builds the request from the order's group, plan and price fields plus the form input, and
     * runs it synchronously with execute, so it must run off the main thread, as
     * RequestHelper.send arranges.
     */
    private CreatePaymentResult createPaymentResult(int moneyDelta,
            String name, String phone, String idCard, String voucherId) {
        OrderInfo2 orderInfo = new OrderInfo2();
        // Example: with a pay amount of 500 and a 100 voucher it sends 400; with a 600 voucher it
        // sends 0.
        orderInfo.setPayAmount(getPayMoneyAfterVoucher(moneyDelta));
        orderInfo.setGroupId(mOrderInfo.getGroupId());
        orderInfo.setPlanId(mOrderInfo.getPlanId());
        orderInfo.setContactName(name);
        orderInfo.setContactPhone(phone);
        orderInfo.setCity(idCard);
        orderInfo.setProvince(voucherId);
        orderInfo.setPriceSingleRoom(mOrderInfo.getPriceSingleRoom());
        orderInfo.setPriceSafe(mOrderInfo.getPriceSafe());
        orderInfo.setPriceGroup(mOrderInfo.getPriceGroup());
        orderInfo.setSafeTitle(mOrderInfo.getSafeTitle());
        return PaymentApi.createPaymentRecords(orderInfo).execute();
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        map.put(RequestType.UPDATE_UPDATE_CONTACT,
                ReflectUtils.getMethod(getClass(), "updateUpdateContact", BaseResult.class));
        map.put(RequestType.UPDATE_USER_INFO,
                ReflectUtils.getMethod(getClass(), "updateUserInfo", Long.class, UserResult.class));
        map.put(RequestType.UPDATE_MY_VOUCHER,
                ReflectUtils.getMethod(getClass(), "updateMyVoucher", VoucherListResult.class));
    }

    /**
     * 处理获得到优惠券的数据
     */
    public void updateMyVoucher(VoucherListResult result) {
        // Only the first voucher in the list is used and it starts checked, so the price shows the
        // discount at once; the check listener is attached only here, once a voucher exists.
        if (getActivity() != null && result.isSuccess() && !ListUtils.isEmpty(result.getInnerDataList())) {
            Voucher voucher = result.getInnerDataList().get(0);
            mVoucherViewHolder.setVoucherText(String.format("%s代金券%d元", voucher.getName(), voucher.getMoney()));
            mVoucherViewHolder.bindVoucher(voucher);
            mVoucherViewHolder.setChecked(true);
            flushPrice(voucher);
            mVoucherViewHolder.setOnCheckListener(mOnClickListener);
        }
    }

    public void updateUserInfo(Long userId, UserResult result) {
        FragmentActivity activity = getActivity();
        User user;
        // Results for a different user, or ones arriving after the fragment has detached, are
        // ignored.
        if (userId.longValue() != UserSession.getUserId() || activity == null) {
            return;
        }
        if (result != null && result.isSuccess() && result.getData() != null) {
            user = result.getData();
            // The user goes into both the chat cache and the session, and the form is then
            // refilled from the user's contact info.
            ChatUserCache.saveUser(user);
            UserSession.saveUser(user);
            updateContactView(user.getContactInfo());
            return;
        }
        ActivityHelper.handleBaseResult(activity, result);
    }

    public void updateUpdateContact(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PopupsUtils.dismissDialog();
            if (result.isSuccess()) {
                // These static flags make the group home and order list screens reload from the
                // network.
                NewGroupHomeFragment.sFlushGroupFromNet = true;
                MyOrderFragment.sFlushFromNet = true;
                doAliPay();
            } else {
                ToastUtils.show(activity, "更新订单失败，请重试");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * 处理服务器返回是否成功信息
     */
    final void updateCreatePaymentRecord(CreatePaymentResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PopupsUtils.dismissDialog();
            CreatePaymentInfo createPaymentInfo = result.getData();
            if (result.isSuccess() && createPaymentInfo != null) {
                NewGroupHomeFragment.sFlushGroupFromNet = true;
                MyOrderFragment.sFlushFromNet = true;
                // Storing the trade number means a later press of pay takes the update-or-pay
                // branch instead of creating another record.
                mOrderInfo.setTradeNo(createPaymentInfo.getTradeNo());
                Voucher voucher = mVoucherViewHolder.getVoucher();
                boolean checked = mVoucherViewHolder.isChecked();
                checked = checked && voucher != null;
                if (checked) {
                    // This matches the amount sent in createPaymentResult, so doAliPay charges the
                    // discounted value; for example, 300 minus a 50 voucher gives 250, and the
                    // result is floored at 0. The check state is read again at callback time.
                    int payMoney = mOrderInfo.getPayAmount() - voucher.getMoney();
                    mOrderInfo.setPayAmount(payMoney < 0 ? 0 : payMoney);
                }
                doAliPay();
            } else {
                ToastUtils.show(activity, "创建订单失败，请重试");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * 唤醒支付宝支付
     */
    private void doAliPay() {
        // Carries the trade number as the code, plus the amount and title, to the payment result
        // screen.
        OrderInfo2 payCarrier = new OrderInfo2();
        payCarrier.setCode(mOrderInfo.getTradeNo());
        payCarrier.setPayAmount(mOrderInfo.getPayAmount());
        payCarrier.setTitle(mOrderInfo.getTitle());
        launchFragment(PayResultFragment.instantiate(payCarrier, TYPE_ALIPAY, null, null));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle(R.string.complete_order);
        View rootView = inflater.inflate(R.layout.fragment_choose_pay_method, container, false);
        mEdtUserName = (EditText)rootView.findViewById(R.id.edt_user_name);
        mEdtPhone = (EditText)rootView.findViewById(R.id.edt_user_phone);
        mEdtIdCard = (EditText)rootView.findViewById(R.id.edt_user_id_card);
        // The pay button and the voucher check share mOnClickListener, which dispatches on the
        // view id.
        rootView.findViewById(R.id.layout_pay).setOnClickListener(mOnClickListener);
        // default pay method. 目前只支持支付宝
        View itemView = rootView.findViewById(R.id.layout_alipay);
        PayMethodViewHolder payMethodViewHolder = new PayMethodViewHolder(itemView);
        payMethodViewHolder.bind(R.drawable.img_pay_method_alipay,
                R.string.pay_method_alipay, R.string.pay_method_alipay_description);
        payMethodViewHolder.setSelectedBackground(R.drawable.img_orange_selected_transparent_bkg);
        mVoucherViewHolder = new VoucherViewHolder(rootView.findViewById(R.id.layout_voucher));
        mVoucherViewHolder.setEmptyText(R.string.now_no_voucher_can_use,
                R.drawable.xml_state_select_transparent_bkg);
        // Starts unchecked and shows the full price until updateMyVoucher binds a voucher.
        mVoucherViewHolder.setChecked(false);
        mTvPrice = (TextView)rootView.findViewById(R.id.tv_price);
        flushPrice(null);
        return rootView;
    }

    private void flushPrice(Voucher voucher) {
        mTvPrice.setText("￥"
                + getPayMoneyAfterVoucher(voucher != null ? voucher.getMoney() : 0));
    }

    /**
     * Clamps at zero so a voucher larger than the order never produces a negative price.
     */
    private int getPayMoneyAfterVoucher(int voucherValue) {
        int result = mOrderInfo.getPayAmount() - voucherValue;
        return result < 0 ? 0 : result;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            if (viewId == R.id.layout_pay) {
                dealPayClickEvent();
            } else if (viewId == R.id.iv_check) {
                final Voucher voucher = mVoucherViewHolder.getVoucher();
                boolean checked = mVoucherViewHolder.isChecked(); // 获得当前值
                checked = !checked; // 获得将要设置的值
                mVoucherViewHolder.setChecked(checked);
                flushPrice(checked ? voucher : null);
            }
        }
    };

    private void updateContactView(ContactInfo contactInfo) {
        if (contactInfo != null) {
            mEdtUserName.setText(contactInfo.getUserName());
            mEdtPhone.setText(contactInfo.getUserPhone());
            mEdtIdCard.setText(contactInfo.getUserIdCardNo());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefills the form from the order's contact when it has one, otherwise from the session
        // values.
        ContactInfo contactInfo = mOrderInfo.getContactInfo();
        mEdtUserName.setText(contactInfo == null ? UserSession.getUserName() : contactInfo
                .getUserName());
        mEdtPhone.setText(contactInfo == null ? UserSession.getUserPhone() : contactInfo
                .getUserPhone());
        mEdtIdCard.setText(contactInfo == null ? UserSession.getUserIdCardNo() : contactInfo
                .getUserIdCardNo());
        // If the name is still empty after prefilling, fills from the cached user's contact, or
        // else requests user info, whose result reaches updateUserInfo.
        if (StringUtils.isEmpty(mEdtUserName.getText().toString().trim())) {
            User user = UserSession.getUser();
            if (user != null && user.getContactInfo() != null) {
                updateContactView(user.getContactInfo());
            } else {
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.USER_INFO, Long.valueOf(UserSession.getUserId())));
            }
        }
        // Vouchers are fetched only when no trade number exists; for an existing order the voucher
        // box stays unchecked and gets no check listener.
        if (StringUtils.isEmpty(mOrderInfo.getTradeNo())) {
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.MY_VOUCHER, Long.valueOf(mOrderInfo.getPlanId()),
                            Integer.valueOf(GlobalType.VOUCHER_VALID)));
        }
    }

}
