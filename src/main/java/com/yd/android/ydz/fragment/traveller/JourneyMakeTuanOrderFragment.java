/*
 * Builds the order form for one traveller joining a group tour that may be paid in two stages, a
 * deposit and then a final payment, and hands the finished order to the payment-method screen.
 * onCreate reads the journey and group from the arguments and derives three payment records from
 * the group. onViewCreated and onNewResume redraw the start date, contact fields, two-stage price
 * panel and bottom bar from those records. The traveller is picked on the traveller list screen,
 * which writes it into the static sUpdateCertificate; onNewResume copies it into the view holder
 * and then clears it. Pressing next checks the contact fields, saves changed ones to the session,
 * and picks which payment record and amount to send.
 */
package com.yd.android.ydz.fragment.traveller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;
import com.yd.android.ydz.framework.cloudapi.data.ContactInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import java.util.ArrayList;

/**
 * 下单页面, 团
 *
 */
public class JourneyMakeTuanOrderFragment extends ActionBarFragment implements Refreshable {

    /**
     * 在旅客列表中选中的旅客, 页面恢复时填入
     */
    public static Certificate sUpdateCertificate;

    /**
     * Shared by the traveller row and the next button; onViewClick tells them apart.
     */
    private View.OnClickListener mOnClickListener = this::onViewClick;

    private TextView mTvStartDate;

    private View mLayoutGroupPurchase;

    private TextView mTvGroupPurchase1Title;

    private TextView mTvGroupPurchase1Money;

    private TextView mTvGroupPurchase1Subtitle;

    private TextView mTvGroupPurchase2Title;

    private TextView mTvGroupPurchase2Money;

    private TextView mTvGroupPurchase2Subtitle;

    private TextView mTvGroupPurchaseCheap;

    private View mLayoutGroupPurchaseCanPay;

    private TextView mTvPriceGroup;

    private TextView mTvPriceSingleRoom;

    private TextView mTvPriceSafe;

    private TextView mTvSafeTitle;

    private TravellerItemViewHolder mViewHolder;

    private EditText mEdtUserName;

    private EditText mEdtPhone;

    private EditText mEdtEmail;

    private View mLayoutBottom;

    private TextView mTvPrice;

    private TextView mTvNext;

    private GroupInfo mGroupInfo;

    private Journey mJourney;

    /**
     * Trade status of the whole order; flushBottomView and dealPayClickEvent both branch on it.
     */
    private GroupInfo.PayInfo mPayInfo;

    /**
     * Prices for the two-stage sale (deposit, final, single room, insurance); when it is null or
     * its deposit is not positive, the two-stage panel is hidden.
     */
    private GroupInfo.PaidInfo mPaidInfo;

    /**
     * Payment record for the deposit stage. An empty trade number means the deposit has not been
     * paid yet, which flushGroupPurchaseView uses to highlight stage one.
     */
    private GroupInfo.PayInfo mFavourablePayInfo;

    /**
     * onCreate reads both objects back under these same keys, so the keys must stay in step.
     */
    public static JourneyMakeTuanOrderFragment instantiate(Journey journey, GroupInfo groupInfo) {
        Bundle bundle = new Bundle();

        bundle.putSerializable("key_journey", journey);
        bundle.putSerializable("key_group_info", groupInfo);

        final JourneyMakeTuanOrderFragment fragment = new JourneyMakeTuanOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops any traveller left over from an earlier order screen, so the next onNewResume does
        // not apply a stale pick.
        resetSDate();

        View contentView = inflater.inflate(R.layout.journey_make_tuan_order, container, false);
        mTvStartDate = ViewUtils.findTextView(contentView, R.id.tv_start_date);

        mLayoutGroupPurchase = ViewUtils.findView(contentView, R.id.layout_group_purchase);
        mTvGroupPurchase1Title = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_1_title);
        mTvGroupPurchase1Money = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_1_money);
        mTvGroupPurchase1Subtitle = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_1_subtitle);
        mTvGroupPurchase2Title = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_2_title);
        mTvGroupPurchase2Money = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_2_money);
        mTvGroupPurchase2Subtitle = ViewUtils.findTextView(mLayoutGroupPurchase, R.id.tv_group_purchase_2_subtitle);
        mTvGroupPurchaseCheap = ViewUtils.findTextView(contentView, R.id.tv_group_purchase_cheap);

        // Tapping the deposit subtitle opens the presale agreement in a web page.
        mTvGroupPurchase1Subtitle.setOnClickListener(this::openPreSaleAgreement);

        mLayoutGroupPurchaseCanPay = ViewUtils.findView(mLayoutGroupPurchase, R.id.layout_group_purchase_can_pay);
        mTvPriceGroup = ViewUtils.findTextView(mLayoutGroupPurchaseCanPay, R.id.tv_price_group);
        mTvPriceSingleRoom = ViewUtils.findTextView(mLayoutGroupPurchaseCanPay, R.id.tv_price_single_room);
        mTvPriceSafe = ViewUtils.findTextView(mLayoutGroupPurchaseCanPay, R.id.tv_price_safe);
        mTvSafeTitle = ViewUtils.findTextView(mLayoutGroupPurchaseCanPay, R.id.tv_safe_name);

        // Tapping the insurance name opens the insurance plan description page.
        mTvSafeTitle.setOnClickListener(this::openSafePlanInfo);

        View travellerInfoView = ViewUtils.findView(contentView, R.id.layout_traveller_info);
        mViewHolder = new TravellerItemViewHolder(travellerInfoView);
        // The form starts with no traveller; the next button refuses to go on until one is picked.
        mViewHolder.setCertificate(null);
        travellerInfoView.setOnClickListener(mOnClickListener);

        mEdtUserName = ViewUtils.findEditText(contentView, R.id.edt_user_name);
        mEdtPhone = ViewUtils.findEditText(contentView, R.id.edt_phone_number);
        mEdtEmail = ViewUtils.findEditText(contentView, R.id.edt_email);

        mLayoutBottom = ViewUtils.findView(contentView, R.id.layout_bottom);
        mTvPrice = ViewUtils.findTextView(mLayoutBottom, R.id.tv_price);
        mTvNext = ViewUtils.findTextView(mLayoutBottom, R.id.tv_next);

        mTvNext.setOnClickListener(mOnClickListener);

        return contentView;
    }

    /**
     * The next button is matched by reference and the traveller row by id. With no traveller
     * chosen, next only shows a toast, and the contact checks in dealPayClickEvent never run.
     */
    final void onViewClick(View v) {
        final int id = v.getId();

        if (v == mTvNext) {
            if (mViewHolder.getCertificate() == null) {
                ToastUtils.showText(getActivity(), "请选择一个旅客");
                return;
            }

            dealPayClickEvent();
        } else if (id == R.id.layout_traveller_info) {
            // Opens the list in choice mode; picking an item there sets sUpdateCertificate and
            // closes the list, and onNewResume here picks it up.
            launchFragment(OftenTravellerListFragment.instantiate(true));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be built through
        // instantiate.
        mJourney = (Journey) getArguments().getSerializable("key_journey");
        mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");

        mPayInfo = mGroupInfo.getPayInfo();
        mPaidInfo = mGroupInfo.getPaidInfo();
        mFavourablePayInfo = mGroupInfo.getFavourablePayInfo();
        // With no deposit record on the group, an unpaid placeholder stands in, so later status
        // and trade number reads need no null checks.
        if (mFavourablePayInfo == null) {
            mFavourablePayInfo = new GroupInfo.PayInfo();
            mFavourablePayInfo.setTradeStatus(GlobalType.PAY_UNPAY);
        }
    }

    final void openPreSaleAgreement(View v) {
        String url = "http://m.tripplanner.example/H5/pay_agree.html";
        launchFragment(WebSlidingClosableFragment.instantiate(url, "预售协议", ""));
    }

    final void openSafePlanInfo(View v) {
        String url = "http://www.tourguide.example/H5/safe.html";
        launchFragment(WebSlidingClosableFragment.instantiate(url, "保险计划说明", ""));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.order_info);
        flushWholeView();

        // flushWholeView has already filled the fields from the session. An empty name means that
        // source held no name, so the session user's contact is used, or the member info is
        // fetched from the server.
        if (StringUtils.isEmpty(mEdtUserName.getText().toString().trim())) {
            User user = UserSession.getUser();
            if (user != null && user.getContactInfo() != null) {
                updateContactView(user.getContactInfo());
            } else {
                // loadMemberInfo does the blocking call and its result is delivered to
                // onUserResult.
                DataFetcher.fetchInto(this, JourneyMakeTuanOrderFragment::loadMemberInfo, this::onUserResult);
            }
        }
    }

    /**
     * A null or failed result leaves the fields as they are. On success the user is cached for
     * chat and stored in the session before the fields are filled.
     */
    final void onUserResult(UserResult userResult) {
        if (userResult != null && userResult.isSuccess()) {
            User user = userResult.getData();
            ChatUserCache.saveUser(user);
            UserSession.setUser(user);

            updateContactView(user.getContactInfo());
        }
    }

    static UserResult loadMemberInfo() {
        return UserApi.memberInfo(UserSession.getAccount().getUserId()).execute();
    }

    private void flushWholeView() {
        PlanInfo planInfo = mJourney.getPlanInfo();
        // A start date of 0 is treated as unknown.
        String value = (planInfo != null && planInfo.getStartDate() != 0) ? TimeUtils2.formatDay(planInfo.getStartDate()) : "未知时间";
        mTvStartDate.setText(value);

        updateContactView(null);
        flushGroupPurchaseView();
        flushBottomView();

        if (StringUtils.isNotEmpty(mFavourablePayInfo.getTradeNo())) {
        }
    }

    /**
     * Picks the contact source in order: the given info, then the session user's contact info,
     * then the separately saved name, phone and email that dealPayClickEvent stores.
     * flushWholeView calls this with null on every resume, so the fields are refilled from the
     * session each time.
     */
    private void updateContactView(ContactInfo contactInfo) {
        if (contactInfo == null) {
            User user = UserSession.getUser();
            if (user != null) {
                contactInfo = user.getContactInfo();
            }
        }

        if (contactInfo != null) {
            mEdtUserName.setText(contactInfo.getUserName());
            mEdtPhone.setText(contactInfo.getUserPhone());
            mEdtEmail.setText(contactInfo.getEmail());
        } else {
            mEdtUserName.setText(UserSession.getContactName());
            mEdtPhone.setText(UserSession.getContactPhone());
            mEdtEmail.setText(UserSession.getContactEmail());
        }
    }

    /**
     * Shown only when a positive deposit exists. isEndDateApplicantEndNow chooses between showing
     * the final price with its breakdown, or a waiting text, the date final payment opens and the
     * lowest price when the group fills.
     */
    private void flushGroupPurchaseView() {
        if (mPaidInfo != null && mPaidInfo.getPriceEarnest() > 0) {
            mLayoutGroupPurchase.setVisibility(View.VISIBLE);

            mTvGroupPurchaseCheap.setVisibility(View.VISIBLE);

            // For example, a deposit of 500 reads "￥500/人".
            mTvGroupPurchase1Money.setText(String.format("￥%d/人", mPaidInfo.getPriceEarnest()));

            if (mPaidInfo.isEndDateApplicantEndNow()) {
                mTvGroupPurchase2Money.setText(String.format("￥%d", mPaidInfo.getPriceFinal()));

                mTvGroupPurchase2Subtitle.setVisibility(View.GONE);
                mTvGroupPurchaseCheap.setVisibility(View.GONE);

                mLayoutGroupPurchaseCanPay.setVisibility(View.VISIBLE);
                mTvPriceGroup.setText(String.format("￥%d", mPaidInfo.getGroupPriceOrFavour()));
                mTvPriceSingleRoom.setText(String.format("￥%d", mPaidInfo.getPriceSingleRoom()));
                mTvPriceSafe.setText(String.format("￥%d", mPaidInfo.getPriceSafe()));

                // An empty insurance title keeps the layout's default text.
                if (StringUtils.isNotEmpty(mPaidInfo.getSafeTitle())) {
                    mTvSafeTitle.setText(mPaidInfo.getSafeTitle());
                }
            } else {
                mTvGroupPurchase2Money.setText(String.format("等待惊喜价格"));
                mTvGroupPurchase2Subtitle.setText(String.format("%s 00:00开始支付尾款", TimeUtils2.formatMonthDay(mPaidInfo.getEndAt())));
                mTvGroupPurchaseCheap.setText(String.format("* 团员满员时, 最低价格￥%d/人", mPaidInfo.getPriceCheap()));

                mTvGroupPurchase2Subtitle.setVisibility(View.VISIBLE);
                mTvGroupPurchaseCheap.setVisibility(View.VISIBLE);

                mLayoutGroupPurchaseCanPay.setVisibility(View.GONE);
            }

            // The deposit trade number is empty until the deposit is paid. Stage one is
            // highlighted while waiting and stage two after that.
            boolean isWait = (StringUtils.isEmpty(mFavourablePayInfo.getTradeNo()));

            mTvGroupPurchase1Title.setSelected(isWait);
            mTvGroupPurchase1Money.setSelected(isWait);
            mTvGroupPurchase1Subtitle.setSelected(isWait);

            mTvGroupPurchase2Title.setSelected(!isWait);
            mTvGroupPurchase2Money.setSelected(!isWait);
            mTvGroupPurchase2Subtitle.setSelected(!isWait);

        } else {
            mLayoutGroupPurchase.setVisibility(View.GONE);
            mTvGroupPurchaseCheap.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the price text and button label from the order status. While unpaid, a two-stage sale
     * shows either the deposit or the final amount, depending on the deposit record. Paid,
     * refunding, refunded and cancelled states change only the background and label.
     * dealPayClickEvent acts only on the two unpaid states.
     */
    protected void flushBottomView() {
        final int code = mPayInfo.getTradeStatus();

        // Made visible again on every redraw because an earlier pass may have hidden it.
        mTvNext.setVisibility(View.VISIBLE);

        if (code == GlobalType.PAY_UNPAY || code == GlobalType.PAY_ORDERED_UNPAY) {
            mLayoutBottom.setBackgroundResource(R.color.orange);

            // Deposit stage exists: the deposit record's status decides whether the deposit or the
            // final payment comes next.
            if (mPaidInfo != null && mPaidInfo.getPriceEarnest() > 0) {
                final int fc = mFavourablePayInfo.getTradeStatus();
                if (fc == GlobalType.PAY_UNPAY || fc == GlobalType.PAY_ORDERED_UNPAY) {
                    mTvPrice.setText("定金 ¥" + mPaidInfo.getPriceEarnest());
                    mTvNext.setText(R.string.pay_pay_it);
                } else {
                    // Deposit paid but final payment not open yet: there is nothing to pay, so the
                    // button is hidden and the opening date is shown.
                    boolean endDateApplicantEndNow = StringUtils.isNotEmpty(mFavourablePayInfo.getTradeNo()) && !mPaidInfo.isEndDateApplicantEndNow();
                    if (endDateApplicantEndNow) {
                        // INVISIBLE rather than GONE keeps the button's space in the bottom bar.
                        mTvNext.setVisibility(View.INVISIBLE);
                        mTvPrice.setText(String.format("%s 00:00后支付尾款", TimeUtils2.formatMonthDay(mPaidInfo.getEndAt())));
                    } else {
                        mTvPrice.setText("尾款 ¥" + mPaidInfo.getPriceFinal());
                        mTvNext.setText(R.string.pay_pay_it);
                    }
                }
            } else {
                mTvPrice.setText("¥" + mPaidInfo.getPriceFinal());
                mTvNext.setText(R.string.pay_pay_it);
            }
        } else if (code == GlobalType.PAY_PAID) {
            mLayoutBottom.setBackgroundResource(R.color.orange);
            mTvNext.setText(R.string.request_refund);
        } else if (code == GlobalType.PAY_REFUND) {
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.deal_refunding);
        } else if (code == GlobalType.PAY_REFUNDED || code == GlobalType.PAY_CANCELED) {
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.order_canceled);
        }
    }

    /**
     * Builds the order for one traveller. money is the amount charged now and fi the deposit
     * amount. A positive fi marks a group purchase order and 0 a normal one. For example, a
     * deposit of 500 arrives as (deposit record, 500, 500), and the final payment as (order
     * record, final price, 0). mPaidInfo is read for the price fields, so it must be non-null
     * here.
     */
    private void gotoPay(GroupInfo.PayInfo payInfo, int money, int fi) {
        OrderInfo2 orderInfo = new OrderInfo2();

        orderInfo.setPayMoney(money);
        orderInfo.setGroupId(mGroupInfo.getId());
        orderInfo.setPlanId(mGroupInfo.getPlanId());
        orderInfo.setContactName(mEdtUserName.getText().toString().trim());
        orderInfo.setContactPhone(mEdtPhone.getText().toString().trim());
        orderInfo.setContactExtra(UserSession.getContactExtra());
        orderInfo.setContactEmail(mEdtEmail.getText().toString().trim());
        orderInfo.setPriceSingleRoom(mPaidInfo.getPriceSingleRoom());
        orderInfo.setPriceSafe(mPaidInfo.getPriceSafe());
        orderInfo.setPriceGroup(mPaidInfo.getGroupPriceOrFavour());
        orderInfo.setSafeTitle(mPaidInfo.getSafeTitle());
        orderInfo.setTravellerCount(1);
        orderInfo.setOrderType(fi > 0 ? GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE : GlobalType.GROUP_PAY_TYPE_NORMAL);
        orderInfo.setPlatform(1);

        // The certificate list holds only the one traveller picked on this form.
        ArrayList<Long> customers = new ArrayList<>();
        customers.add(mViewHolder.getCertificate().getId());
        orderInfo.setCertificateIds(customers);
        orderInfo.setEarnest(fi);
        orderInfo.setTitle(mGroupInfo.getTitle());
        orderInfo.setStartDateMs(mJourney.getStartDateMs());
        orderInfo.setCityLine(mJourney.getCityLine());
        orderInfo.setDayCount(mJourney.getDayCount());

        launchFragment(ChoosePayMethodV2Fragment.instantiate(payInfo, orderInfo, true));
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The name must be longer than
     * one character after trimming. The phone must be exactly 11 characters; only the length is
     * checked. The email must be longer than one character and contain '@'.
     */
    private void dealPayClickEvent() {
        String input;

        input = mEdtUserName.getText().toString().trim();
        if (input.length() <= 1) {
            ToastUtils.showText(getActivity(), "请填写姓名");
            return;
        }

        input = mEdtPhone.getText().toString().trim();
        if (input.length() != 11) {
            ToastUtils.showText(getActivity(), "请输入正确的手机号码");
            return;
        }

        input = mEdtEmail.getText().toString().trim();
        if (input.length() <= 1 || input.indexOf('@') < 0) {
            ToastUtils.showText(getActivity(), "请输入正确的邮箱");
            return;
        }

        String userName = mEdtUserName.getText().toString().trim();
        String phone = mEdtPhone.getText().toString().trim();
        String email = mEdtEmail.getText().toString().trim();

        // Each contact value is written to the session only when it changed; updateContactView
        // reads these back on the next visit.
        if (!StringUtils.isEqual(userName, UserSession.getContactName())) {
            UserSession.saveContactName(userName);
        }

        if (!StringUtils.isEqual(phone, UserSession.getContactPhone())) {
            UserSession.saveContactPhone(phone);
        }

        if (!StringUtils.isEqual(email, UserSession.getContactEmail())) {
            UserSession.saveContactEmail(email);
        }

        // Follows the same branches as flushBottomView, so the amount sent matches the bottom bar.
        // In other states the click only validates and saves contacts.
        final int code = mPayInfo.getTradeStatus();
        if (code == GlobalType.PAY_UNPAY || code == GlobalType.PAY_ORDERED_UNPAY) {
            if (mPaidInfo != null && mPaidInfo.getPriceEarnest() > 0) {
                final int fc = mFavourablePayInfo.getTradeStatus();
                if (fc == GlobalType.PAY_UNPAY || fc == GlobalType.PAY_ORDERED_UNPAY) {
                    // Deposit still unpaid: charge the deposit against the deposit record.
                    gotoPay(mFavourablePayInfo, mPaidInfo.getPriceEarnest(), mPaidInfo.getPriceEarnest());
                } else {
                    // Deposit paid: charge the final price against the order's own record.
                    gotoPay(mPayInfo, mPaidInfo.getPriceFinal(), 0);
                }
            } else {
                gotoPay(mPayInfo, mPaidInfo.getPriceFinal(), 0);
            }
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();

        // Null means the list was left without a pick, so the current traveller stays.
        if (sUpdateCertificate != null) {
            mViewHolder.setCertificate(sUpdateCertificate);
        }

        // Cleared once consumed, so a later resume from another screen does not apply it again
        // before the whole view is redrawn.
        resetSDate();
        flushWholeView();
    }

    private void resetSDate() {
        sUpdateCertificate = null;
    }
}
