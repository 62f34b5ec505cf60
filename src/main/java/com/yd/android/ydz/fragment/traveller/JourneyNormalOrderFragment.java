/*
 * Runs an order form for one group tour: the traveller picks a departure day on a calendar, sets
 * adult, child, single-room and extra-service counts, fills a traveller slot for each adult or
 * child, and enters contact details. `flushWholeView` reads the departure windows and prices from
 * the group info, picks the first day that can be booked and sets up every section of the form.
 * Each stepper change reprices the total and keeps the number of traveller slots in step with the
 * head count. The static `sUpdateCertificate` hands over a traveller chosen on another screen, and
 * `onNewResume` drops it into the slot that was clicked. When pay is tapped, the form is checked
 * and an `OrderInfo2` is built for the payment screen; once a trade number exists, the inputs are
 * locked.
 */
package com.yd.android.ydz.fragment.traveller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.calendar.CalendarPickerView;
import com.yd.android.common.widget.calendar.CalendarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.AmountStepper;
import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.adapter.ServiceItemsBinder;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.component.popup.FeeDialog;
import com.yd.android.ydz.component.popup.FeeItem;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.CertificateApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;
import com.yd.android.ydz.framework.cloudapi.data.ContactInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.OrderInfo2;
import com.yd.android.ydz.framework.cloudapi.result.CertificateListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class JourneyNormalOrderFragment extends ActionBarFragment implements AmountStepper.AmountChangeListener, Refreshable {

    private static final String TAG = "JourneyNormalOrderFragment";

    /**
     * Read from the fragment arguments in onCreate, so the fragment must be made through
     * instantiate or given the same two keys.
     */
    private Journey mJourney;
    private GroupInfo mGroupInfo;
    /**
     * Holds the per-person child, single-room and insurance prices, the insurance title and the
     * order maximum used by every stepper.
     */
    private GroupInfo.PaidInfo mPaidInfo;
    private AmountStepper mNormalPriceAmountViewHolder;
    private AmountStepper mChildPriceAmountViewHolder;
    private AmountStepper mSingleRoomPriceAmountViewHolder;
    private CalendarView mCalendarView;

    /**
     * Fallback adult price, used for any day that no departure window covers or whose window price
     * is zero or less.
     */
    private int mBasePrice;
    /**
     * Departure windows from the plan. A null list lets any future day be picked; a non-null list
     * limits picking to days inside a window. flushWholeView moves each bound to the start of its
     * day.
     */
    private ArrayList<PlanInfo.TimeSection> mTimeSectionList;
    /**
     * Adult unit price for the selected day. It feeds the adult label, the total, the fee
     * breakdown and the order.
     */
    private int mNowPirce;
    private ViewGroup mLayoutService;

    private EditText mEdtEmail;
    private EditText mEdtPhone;
    private EditText mEdtUserName;

    private static final String KEY_JOURNEY = "key_journey";
    private static final String KEY_GROUP_INFO = "key_group_info";
    private CertificateAdapter mAdapter;
    private DragUpdateListView mListView;
    private View mLayoutBottom;
    private TextView mTvNext;
    private TextView mTvPrice;
    /**
     * Its trade status decides the bottom bar, whether the pay and price taps do anything, and
     * whether the total is shown.
     */
    protected GroupInfo.PayInfo mPayInfo;

    /**
     * Once set on the calendar, this decides which days can be picked and shows each day's price
     * under its date.
     */
    private CalendarPickerView.DateConfiguredListener mDateConfiguredListener = new CalendarPickerView.DateConfiguredListener() {
        @Override
        public boolean isDateSelectable(Date date) {
            long time = date.getTime();
            // Past instants are never selectable, even inside a departure window.
            if (time < System.currentTimeMillis()) {
                return false;
            }
            if (mTimeSectionList != null) {
                for (PlanInfo.TimeSection timeSection : mTimeSectionList) {
                    // Both bounds are inclusive. With windows set, a day outside all of them is
                    // rejected; with no window list at all, any future day passes.
                    if (time >= timeSection.getBeginAt() && time <= timeSection.getEndAt()) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public String dateSubtitle(Date date) {
            // Shows the same price thisDayPrice returns, so the calendar agrees with the total for
            // that day.
            return "¥" + thisDayPrice(date);
        }
    };
    private CalendarPickerView.OnDateSelectedListener mOnDateSelectedListener = new CalendarPickerView.OnDateSelectedListener() {

        @Override
        public void onDateSelected(Date date) {
            // Picking a day reprices the adults only; child, single-room and insurance prices do
            // not depend on the date.
            mNowPirce = thisDayPrice(date);
            mNormalPriceAmountViewHolder.setLabels("成人价格", String.format("￥%d元/人", mNowPirce));
            flushTotalPrice();
        }

        @Override
        public void onDateUnselected(Date date) {

        }
    };
    /**
     * Wraps the insurance row in the header. It shows the plan and price, and is locked once an
     * order exists.
     */
    private ListItemHolder mSafeViewHolder;
    private View.OnClickListener mOnClickListener = this::onNormalOrderClick;
    /**
     * Slot index waiting for a traveller from the traveller list, or -1 when none is pending.
     */
    private int mNeedReplacePosition = -1;

    /**
     * Returns the price of the first window whose inclusive bounds contain the date, or else
     * mBasePrice. Example: with base 999 and one window from day 1 to day 5 at 1200, day 3 gives
     * 1200 and day 6 gives 999; a matching window priced 0 also gives 999.
     */
    private int thisDayPrice(Date date) {
        long time = date.getTime();
        int price = 0;
        if (mTimeSectionList != null) {
            for (PlanInfo.TimeSection timeSection : mTimeSectionList) {
                if (time >= timeSection.getBeginAt() && time <= timeSection.getEndAt()) {
                    price = timeSection.getPrice();
                    break;
                }
            }
        }
        if (price <= 0) {
            price = mBasePrice;
        }
        return price;
    }

    /**
     * Puts both objects in the argument bundle as Serializable, so they must be serializable and
     * survive the fragment being recreated.
     */
    public static JourneyNormalOrderFragment instantiate(Journey journey, GroupInfo groupInfo) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_JOURNEY, journey);
        arguments.putSerializable(KEY_GROUP_INFO, groupInfo);
        JourneyNormalOrderFragment fragment = new JourneyNormalOrderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAmountChanged(AmountStepper changedAmountStepper, int newAmount, boolean increased) {
        flushTotalPrice();
        if (changedAmountStepper == mNormalPriceAmountViewHolder || changedAmountStepper == mChildPriceAmountViewHolder) {
            //确保占位项个数和人数一致
            if (increased) {
                mAdapter.addPlaceholder();
            } else {
                // Removes the last slot whether it is a placeholder or holds a chosen traveller.
                mAdapter.removeLastPlaceholder();
            }
        }
    }

    /**
     * Handles taps on the pay button and the price text. Pay acts only while the order is unpaid
     * or ordered-but-unpaid; the fee breakdown opens only while unpaid.
     */
    final void onNormalOrderClick(View v) {
        int id = v.getId();
        if (v == mTvNext) {
            int tradeStatus = mPayInfo.getTradeStatus();
            mTvNext.setVisibility(View.VISIBLE);
            if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
                dealPayClickEvent();
            }
        } else if (id == R.id.layout_traveller_info) {

        } else if (v == mTvPrice) {
            if (mPayInfo.getTradeStatus() == GlobalType.PAY_UNPAY) {
                popupFeeDetailDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        mJourney = (Journey) arguments.getSerializable(KEY_JOURNEY);
        mGroupInfo = (GroupInfo) arguments.getSerializable(KEY_GROUP_INFO);
        // mPayInfo and mPaidInfo are cached here and dereferenced across the fragment without null
        // checks, so the group info must carry both.
        mPayInfo = mGroupInfo.getPayInfo();
        mPaidInfo = mGroupInfo.getPaidInfo();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any traveller handed over earlier, so a stale pick is not applied to this new
        // view.
        resetSDate();
        final View contentView = inflater.inflate(R.layout.journey_normal_order, container, false);
        mListView = (DragUpdateListView) ViewUtils.findListView(contentView, R.id.listview);
        mListView.setEnableDragUpdate(false);
        mLayoutBottom = ViewUtils.findView(contentView, R.id.layout_bottom);
        mTvPrice = ViewUtils.findTextView(mLayoutBottom, R.id.tv_price);
        mTvNext = ViewUtils.findTextView(mLayoutBottom, R.id.tv_next);

        mTvNext.setOnClickListener(mOnClickListener);
        mTvPrice.setOnClickListener(mOnClickListener);

        // The header holds the calendar, steppers, insurance row and services; the footer holds
        // the contact fields. The adapter rows between them are the traveller slots.
        mListView.addHeaderView(onCreateHeaderView(inflater, mListView), null, false);
        mListView.addFooterView(onCreateFooterView(inflater, mListView), null, false);
        mAdapter = new CertificateAdapter();

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this::onTravellerItemClick); //列表点击跳去常用旅客列表
        return contentView;
    }

    /**
     * Opens the traveller list so the clicked slot can be filled. Editing is allowed only while
     * the pay info has no trade number.
     */
    final void onTravellerItemClick(AdapterView<?> parent, View view, int position, long id) {
        //当没产生订单前, 才可以编辑旅客信息
        if (!StringUtils.isNotEmpty(mPayInfo.getTradeNo())) {
            // Turns the clicked list position, which counts the header row, into a slot index, and
            // keeps it until onNewResume consumes it.
            mNeedReplacePosition = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
            if (position >= 0) {
                launchFragment(OftenTravellerListFragment.instantiate(true));
            }
        }
    }

    private View onCreateHeaderView(LayoutInflater inflater, ViewGroup parent) {
        final View headerView = inflater.inflate(R.layout.journey_normal_order_header, parent, false);
        mCalendarView = (CalendarView) headerView.findViewById(R.id.month_view);
        mCalendarView.setOnDateSelectedListener(mOnDateSelectedListener);
        final View layoutSafeView = headerView.findViewById(R.id.layout_safe);
        // The 4dp side padding is turned into pixels for the screen density at run time.
        layoutSafeView.setPadding(DisplayUtils.dipToPx(4), 0, DisplayUtils.dipToPx(4), 0);
        layoutSafeView.setBackgroundColor(Color.WHITE);
        mSafeViewHolder = new ListItemHolder(layoutSafeView);
        TextView subtitleView = mSafeViewHolder.getSubtitleView();
        subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_order_safe_help, 0);
        subtitleView.setOnClickListener(this::onSafeHelpClick);
        mSafeViewHolder.hideIcon();
        mSafeViewHolder.setTitle("旅行保险计划:");
        mNormalPriceAmountViewHolder = new AmountStepper(headerView.findViewById(R.id.layout_normal_price_amount), this);
        mChildPriceAmountViewHolder = new AmountStepper(headerView.findViewById(R.id.layout_child_price_amount), this);
        mSingleRoomPriceAmountViewHolder = new AmountStepper(headerView.findViewById(R.id.layout_single_room_price_amount), this);
        mLayoutService = (ViewGroup) headerView.findViewById(R.id.layout_service);
        // Builds the extra-service steppers inside layout_service. getTotalPrice and
        // dealPayClickEvent later read them by child index.
        mServiceLayoutManager = new ServiceItemsBinder(mLayoutService);
        mServiceLayoutManager.setSectionView(headerView.findViewById(R.id.layout_service_whole));
        mServiceLayoutManager.setAmountListener(this);
        return headerView;
    }

    /**
     * Opens the insurance plan description page in a closable web fragment.
     */
    final void onSafeHelpClick(View v) { //跳转保险计划说明网页
        launchFragment(WebSlidingClosableFragment.instantiate("http://www.tourgroup.example/H5/safe.html", "保险计划说明", ""));
    }

    /**
     * Keeps the three contact fields, which the contact fill, validation and lock code all use.
     */
    private View onCreateFooterView(LayoutInflater inflater, ViewGroup parent) {
        final View footerView = inflater.inflate(R.layout.journey_normal_order_footer, parent, false);
        mEdtUserName = ViewUtils.findEditText(footerView, R.id.edt_user_name);
        mEdtPhone = ViewUtils.findEditText(footerView, R.id.edt_phone_number);
        mEdtEmail = ViewUtils.findEditText(footerView, R.id.edt_email);
        return footerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.order_info);
        mNormalPriceAmountViewHolder.setLabels("成人价格", String.format("￥%d元/人", mNowPirce));
        // Only the adult stepper is configured with 1, and child and single room with 0; the
        // single placeholder added below matches that one adult.
        mNormalPriceAmountViewHolder.configure(1, mPaidInfo.getOrderMax(), 1);
        mChildPriceAmountViewHolder.setLabels("儿童价格", String.format("￥%d元/人", mPaidInfo.getPriceChild()));
        mChildPriceAmountViewHolder.configure(0, mPaidInfo.getOrderMax(), 0);
        // A child or single-room price of zero or less disables its stepper, so that row cannot
        // add cost.
        mChildPriceAmountViewHolder.setEnabledState(mPaidInfo.getPriceChild() > 0);
        mSingleRoomPriceAmountViewHolder.setLabels("单房差", String.format("￥%d元/人", mPaidInfo.getPriceSingleRoom()));
        mSingleRoomPriceAmountViewHolder.configure(0, mPaidInfo.getOrderMax(), 0);
        mSingleRoomPriceAmountViewHolder.setEnabledState(mPaidInfo.getPriceSingleRoom() > 0);
        // Integer.MAX_VALUE is passed as the service limit.
        mServiceLayoutManager.bindAmountServices(mGroupInfo.getServiceList(), Integer.MAX_VALUE);
        mAdapter.addPlaceholder();
        flushWholeView();
        // flushWholeView has already filled the contact fields from the session. A remote load
        // happens only when the name is still blank and the cached user has no contact info.
        if (StringUtils.isEmpty(mEdtUserName.getText().toString().trim())) {
            final User user = UserSession.getUser();
            if (user == null || user.getContactInfo() == null) {
                DataFetcher.fetchInto(this, JourneyNormalOrderFragment::loadCurrentUser, this::onUserLoaded);
            } else {
                updateContactView(user.getContactInfo());
            }
        }
    }

    /**
     * Fetches the logged-in member's info with a blocking execute. It is handed to
     * DataFetcher.fetchInto, with onUserLoaded as the receiver.
     */
    static UserResult loadCurrentUser() {
        return UserApi.memberInfo(UserSession.getSession().getUserId()).execute();
    }

    /**
     * On success, stores the user in the chat cache and the session, then fills the contact
     * fields. A null or failed result leaves the form as it is.
     */
    final void onUserLoaded(UserResult result) {
        if (result != null && result.isSuccess()) {
            final User user = result.getData();
            ChatUserCache.cacheUser(user);
            UserSession.saveUser(user);
            updateContactView(user.getContactInfo());
        }
    }

    /**
     * Once a trade number exists, disables every stepper, the insurance row and the contact
     * fields. It runs again on each resume.
     */
    private void flushViewStatus() {
        final boolean hasOrdered = StringUtils.isNotEmpty(mPayInfo.getTradeNo());
        if (hasOrdered) {
            mNormalPriceAmountViewHolder.setEnabledState(false);
            mChildPriceAmountViewHolder.setEnabledState(false);
            mSingleRoomPriceAmountViewHolder.setEnabledState(false);
            mSafeViewHolder.setEnabledState(false, true);
            mEdtUserName.setEnabled(false);
            mEdtPhone.setEnabled(false);
            mEdtEmail.setEnabled(false);
        }
    }

    /**
     * Sets the calendar and all derived views from the group's plan. The group favour price
     * becomes the base price, or the journey total when the favour price is zero or less.
     */
    private void flushWholeView() {
        //日历
        mJourney.getPlanInfo();
        final PlanInfo planInfo1 = mGroupInfo.getPlanInfo();
        int groupPriceOrFavour = mGroupInfo.getGroupPriceOrFavour();
        if (groupPriceOrFavour <= 0) {
            groupPriceOrFavour = mJourney != null ? mJourney.getTotalPrice() : 0;
        }
        long firstDay = planInfo1.getStartDate();
        mBasePrice = groupPriceOrFavour;
        mTimeSectionList = planInfo1.getDepartureTimeList();
        mNowPirce = mBasePrice;
        // A plan start date that is not in the future is treated as unset (0), so a later step
        // chooses the first day.
        firstDay = firstDay <= System.currentTimeMillis() ? 0 : firstDay;
        if (ListUtils.isNotEmpty(mTimeSectionList)) {
            //当前日历的选择范围
            mCalendarView.setDateConfiguredListener(mDateConfiguredListener);
            Calendar toDayTime = Calendar.getInstance();
            long nowTimeInMillis = toDayTime.getTimeInMillis();

            // The bounds are truncated to the start of their day in place, which also changes the
            // TimeSection objects inside mGroupInfo.
            for (PlanInfo.TimeSection timeSection : mTimeSectionList) {
                //先将时间线上对应截至点对齐当天
                toDayTime.setTimeInMillis(timeSection.getBeginAt());
                CalendarUtil.truncateToDay(toDayTime);
                timeSection.setBeginAt(toDayTime.getTimeInMillis());
                toDayTime.setTimeInMillis(timeSection.getEndAt());
                CalendarUtil.truncateToDay(toDayTime);
                timeSection.setEndAt(toDayTime.getTimeInMillis());

                // Once one window sets firstDay, later windows are only truncated. A window
                // starting after now gives its begin day and price. A window already under way is
                // scanned day by day from its second day for the first day after now. Example: at
                // noon on day 10, a window from day 8 to day 12 yields day 11.
                if (firstDay == 0) {
                    if (timeSection.getBeginAt() > nowTimeInMillis) {
                        firstDay = timeSection.getBeginAt();
                        mNowPirce = timeSection.getPrice();
                    } else if (timeSection.getEndAt() > nowTimeInMillis) {
                        long aDay = TimeUnit.DAYS.toMillis(1);
                        long sectionTime = timeSection.getBeginAt();
                        for (sectionTime += aDay; sectionTime <= timeSection.getEndAt(); sectionTime += aDay) {
                            if (sectionTime > nowTimeInMillis) {
                                mNowPirce = timeSection.getPrice();
                                firstDay = sectionTime;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (firstDay == 0) { //这里可能没有第一天的时间
            Calendar toDayTime = Calendar.getInstance();
            CalendarUtil.truncateToDay(toDayTime);
            toDayTime.add(Calendar.DAY_OF_YEAR, 1);
            firstDay = toDayTime.getTimeInMillis();
        }

        // Reached when windows exist but all have ended; today's instant is selected then.
        if (firstDay == 0) {
            firstDay = System.currentTimeMillis();
        }
        mCalendarView.selectDate(new Date(firstDay), true, true);
        // Refreshes the adult label with the price chosen above, then updates the other sections.
        // flushTotalPrice runs after flushBottomView, so the total replaces the unit price
        // flushBottomView writes while unpaid.
        mNormalPriceAmountViewHolder.setLabels("成人价格", String.format("￥%d元/人", mNowPirce));
        flushSafeView();
        updateContactView(null);
        flushBottomView();
        flushTotalPrice();
        flushViewStatus();
    }

    /**
     * Updates the price text only while unpaid; in other states the bottom bar text from
     * flushBottomView stays.
     */
    private void flushTotalPrice() {
        int tradeStatus = mPayInfo.getTradeStatus();
        if (tradeStatus == GlobalType.PAY_UNPAY) {
            int totalPrice = getTotalPrice();
            mTvPrice.setText(String.format("¥%d  明细", totalPrice));
        }
    }

    /**
     * Sums adults times the day price, children times the child price, insurance times adults plus
     * children, single rooms times their price, and each service price times its stepper count.
     * Example: 2×1000 + 1×500 + 3×20 + 1×300 + 2×50 gives 2960.
     */
    private int getTotalPrice() {
        final int normalPriceAmount = mNormalPriceAmountViewHolder.getAmount();
        final int childPriceAmount = mChildPriceAmountViewHolder.getAmount();
        final int singleRoomPriceAmount = mSingleRoomPriceAmountViewHolder.getAmount();
        int totalPrice = normalPriceAmount * mNowPirce + childPriceAmount * mPaidInfo.getPriceChild();
        totalPrice += (normalPriceAmount + childPriceAmount) * mPaidInfo.getPriceSafe();
        totalPrice += singleRoomPriceAmount * mPaidInfo.getPriceSingleRoom();
        final ArrayList<GroupInfo.ServiceItem> serviceList = mGroupInfo.getServiceList();
        final int count1 = serviceList != null ? serviceList.size() : 0;
        for (int i = 0; i < count1; i++) {
            GroupInfo.ServiceItem serviceItem = serviceList.get(i);
            // Assumes child i of the service layout shows service i and holds its AmountStepper
            // under tag_view_holder.
            final View layoutItem = mLayoutService.getChildAt(i);
            final AmountStepper viewHolder = (AmountStepper) layoutItem.getTag(R.id.tag_view_holder);
            totalPrice += serviceItem.getPrice() * viewHolder.getAmount();
        }
        return totalPrice;
    }

    /**
     * Builds one fee row for each priced item and one for each service, with the same unit prices
     * and counts as getTotalPrice. Insurance is counted for adults plus children.
     */
    private void popupFeeDetailDialog() {
        final int normalPriceAmount = mNormalPriceAmountViewHolder.getAmount();
        final int childPriceAmount = mChildPriceAmountViewHolder.getAmount();
        final ArrayList<FeeItem> items = new ArrayList<>();
        items.add(new FeeItem(0, 0, "成人价格", String.format("￥%d/人", mNowPirce), String.format("x%d", normalPriceAmount)));
        items.add(new FeeItem(0, 0, "儿童价格", String.format("￥%d/人", mPaidInfo.getPriceChild()), String.format("x%d", childPriceAmount)));
        items.add(new FeeItem(0, 0, "单房差", String.format("￥%d/人", mPaidInfo.getPriceSingleRoom()), String.format("x%d", mSingleRoomPriceAmountViewHolder.getAmount())));
        items.add(new FeeItem(0, 0, "保险", String.format("￥%d/人", mPaidInfo.getPriceSafe()), String.format("x%d", normalPriceAmount + childPriceAmount)));
        final ArrayList<GroupInfo.ServiceItem> serviceList = mGroupInfo.getServiceList();
        final int count = serviceList != null ? serviceList.size() : 0;
        for (int i = 0; i < count; i++) {
            GroupInfo.ServiceItem serviceItem = serviceList.get(i);
            final View layoutItem = mLayoutService.getChildAt(i);
            final AmountStepper viewHolder = (AmountStepper) layoutItem.getTag(R.id.tag_view_holder);
            items.add(new FeeItem(0, 0, serviceItem.getTitle(), String.format("￥%d/人", serviceItem.getPrice()), String.format("x%d", viewHolder.getAmount())));
        }
        FeeDialog feeDialog = new FeeDialog(getActivity(), items);
        // Tapping any row only closes the dialog.
        feeDialog.setSelectionListener((item, position) -> dismissOnItemClick(feeDialog, item, position));
        feeDialog.setTitle("费用明细");
        feeDialog.show();
    }

    /**
     * Ignores the item and position; it exists only to close the dialog from the selection
     * listener.
     */
    static void dismissOnItemClick(FeeDialog fg, PopupItem item, int position) {
        fg.dismiss();
    }

    /**
     * Uses the insurance title when there is one, or else a generic label. The row starts checked
     * only when insurance costs more than zero.
     */
    private void flushSafeView() {
        if (mPaidInfo != null && StringUtils.isNotEmpty(mPaidInfo.getSafeTitle())) {
            mSafeViewHolder.setSubtitle(String.format("%s   ￥%d/人", mPaidInfo.getSafeTitle(), mPaidInfo.getPriceSafe()));
        } else {
            mSafeViewHolder.setSubtitle(String.format("保险计划 ￥%d/人", getPaidInfoPriceSafe()));
        }
        mSafeViewHolder.setEnabledState(false, false);
        mSafeViewHolder.setCheckIcon(R.drawable.xml_state_select_empty_unselect_transparent_bkg);
        if (mPaidInfo != null && mPaidInfo.getPriceSafe() > 0) {
            mSafeViewHolder.setChecked(true);
        }
    }

    private int getPaidInfoPriceSafe() {
        return mPaidInfo != null ? mPaidInfo.getPriceSafe() : 0;

    }

    /**
     * A null argument fills the fields from the contact values saved in the session; otherwise it
     * uses the given contact info.
     */
    private void updateContactView(ContactInfo contactInfo) {
        if (contactInfo != null) {
            mEdtUserName.setText(contactInfo.getUserName());
            mEdtPhone.setText(contactInfo.getUserPhone());
            mEdtEmail.setText(contactInfo.getEmail());
        } else {
            mEdtUserName.setText(UserSession.getUserName());
            mEdtPhone.setText(UserSession.getUserPhone());
            mEdtEmail.setText(UserSession.getUserEmail());
        }
    }

    //底部交易状态
    protected void flushBottomView() {
        int tradeStatus = mPayInfo.getTradeStatus();
        mTvNext.setVisibility(View.VISIBLE);
        // Unpaid states show the adult unit price and the pay label; paid, refunding and closed
        // states each get their own colour and label. Any other status leaves the bar unchanged.
        if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
            mLayoutBottom.setBackgroundResource(R.color.orange);
            mTvPrice.setText("¥" + mNowPirce);
            mTvNext.setText(R.string.pay_pay_it);
        } else if (tradeStatus == GlobalType.PAY_PAID) {
            mLayoutBottom.setBackgroundResource(R.color.orange);
            mTvNext.setText(R.string.request_refund);
        } else if (tradeStatus == GlobalType.PAY_REFUND) {
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.deal_refunding);
        } else if (tradeStatus == GlobalType.PAY_REFUNDED || tradeStatus == GlobalType.PAY_CANCELED) {
            mLayoutBottom.setBackgroundResource(R.color.lighter_gray_text);
            mTvNext.setText(R.string.order_canceled);
        }
    }

    //下单按钮的点击事件
    private void dealPayClickEvent() {
        // The selected day must not be before now, or only the departure-time toast is shown. The
        // checks then run in order and stop at the first failure.
        long selectedDate = mCalendarView.getSelectedDateByTimeMs();
        long nowTime = System.currentTimeMillis();
        if (selectedDate >= nowTime) {
            final ArrayList<Long> ids = new ArrayList<>();
            final int listSize = mAdapter.certificates.size();
            for (int i = 0; i < listSize; i++) {
                Certificate certificate = mAdapter.certificates.get(i);
                // An unfilled slot blocks the order, so every adult and child needs a chosen
                // traveller.
                if (certificate == null) {
                    ToastUtils.showText(getActivity(), "请选择旅客信息");
                    return;
                } else {
                    ids.add(certificate.getId());

                }
            }
            String userName = mEdtUserName.getText().toString().trim();
            // Requires a trimmed name of at least 2 characters, a phone of exactly 11 characters,
            // and an email longer than 1 character that contains '@'.
            if (userName.length() <= 1) {
                ToastUtils.showText(getActivity(), "请填写姓名");
                return;
            }
            String userPhone = mEdtPhone.getText().toString().trim();
            if (userPhone.length() != 11) {
                ToastUtils.showText(getActivity(), "请输入正确的手机号码");
                return;
            }
            String email = mEdtEmail.getText().toString().trim();
            if (email.length() <= 1 || email.indexOf('@') < 0) {
                ToastUtils.showText(getActivity(), "请输入正确的邮箱");
                return;
            }
            //保存联系人信息
            if (!StringUtils.isEqual(userName, UserSession.getUserName())) {
                UserSession.setUserName(userName);
            }
            if (!StringUtils.isEqual(userPhone, UserSession.getUserPhone())) {
                UserSession.setUserPhone(userPhone);
            }
            if (!StringUtils.isEqual(email, UserSession.getUserEmail())) {
                UserSession.setUserEmail(email);
            }
            // Fills the order with the total, ids, contact values, unit prices, selected date,
            // head counts, single rooms, traveller ids and service lines, using the setters as
            // named on OrderInfo2.
            final OrderInfo2 orderInfo2 = new OrderInfo2();
            orderInfo2.setQuota(getTotalPrice());
            orderInfo2.setShopId(mGroupInfo.getId());
            orderInfo2.setUserId(mGroupInfo.getPlanId());
            orderInfo2.setPhone(userName);
            orderInfo2.setAddress(userPhone);
            orderInfo2.setCity(UserSession.getCity());
            orderInfo2.setShopName(email);
            orderInfo2.setStatus(mPaidInfo.getPriceSingleRoom());
            orderInfo2.setPayType(mPaidInfo.getPriceSafe());
            orderInfo2.setChannel(mPaidInfo.getPriceChild());
            orderInfo2.setSource(mNowPirce);
            orderInfo2.setRemarks(mPaidInfo.getSafeTitle());
            orderInfo2.setUpdatedAt(selectedDate);
            final int normalPriceAmount = mNormalPriceAmountViewHolder.getAmount();
            final int childPriceAmount = mChildPriceAmountViewHolder.getAmount();
            orderInfo2.setRefundStatus(normalPriceAmount + childPriceAmount);
            orderInfo2.setDeliveryType(mGroupInfo.getPaidType());
            orderInfo2.setRating(childPriceAmount);
            orderInfo2.setDiscount(normalPriceAmount);
            orderInfo2.setWeight(normalPriceAmount + childPriceAmount);
            final int level = mSingleRoomPriceAmountViewHolder.getAmount();
            orderInfo2.setLevel(level);
            orderInfo2.setIds(ids);
            final ArrayList<GroupInfo.ServiceItem> serviceList = mGroupInfo.getServiceList();
            final int count = serviceList != null ? serviceList.size() : 0;
            // Stays null when the group has no services, so the order then carries no item list.
            ArrayList<OrderInfo2.OrderItem> items = null;
            for (int i = 0; i < count; i++) {
                GroupInfo.ServiceItem serviceItem = serviceList.get(i);
                final View layoutItem = mLayoutService.getChildAt(i);
                final AmountStepper viewHolder = (AmountStepper) layoutItem.getTag(R.id.tag_view_holder);
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(new OrderInfo2.OrderItem(serviceItem.getId(), viewHolder.getAmount()));
            }
            orderInfo2.setItems(items);
            orderInfo2.setName(mGroupInfo.getTitle());
            orderInfo2.setCreatedAt(mJourney.getStartDateMs());
            orderInfo2.setOrderNo(mJourney.getCityLine());
            orderInfo2.setQuantity(mJourney.getDayCount());
            // Group-purchase orders are flagged as paid before they go to the payment screen.
            if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                orderInfo2.setPaid(true);
            }
            orderInfo2.setNote(makeChatToGoGoGuestText());
            launchFragment(ChoosePayMethodV2Fragment.instantiate(mPayInfo, orderInfo2, true));
            return;
        }
        ToastUtils.showText(getActivity(), "请选择正确的出发时间");
    }

    /**
     * Builds a text summary of the purchase: title, the plan start date of the journey (or an
     * unknown-time label), and the adult and child counts. It is placed on the order as its note.
     */
    private String makeChatToGoGoGuestText() {
        StringBuilder goods = new StringBuilder();
        goods.append("准备购买：").append(mGroupInfo.getTitle());
        goods.append("\n出发日期：");
        final PlanInfo planInfo = mJourney.getPlanInfo();
        String startTime = planInfo != null && planInfo.getStartDate() != 0
                ? TimeUtils2.formatDay(planInfo.getStartDate()) : "未知时间";
        goods.append(startTime);
        final int normalPriceAmount = mNormalPriceAmountViewHolder.getAmount();
        goods.append(String.format("\n出发人数：成人%d人", normalPriceAmount));
        final int childPriceAmount = mChildPriceAmountViewHolder.getAmount();
        goods.append(String.format("\n儿童%d人", childPriceAmount));
        goods.append("\n请问目前是否有名额？");
        return goods.toString();
    }

    //----------拉取数据源

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        DataFetcher.fetchInto(this, JourneyNormalOrderFragment::loadCertificates, this::onCertificatesLoaded);
    }

    static CertificateListResult loadCertificates() {
        // Asks for page 1 with 1 item and blocks until the response arrives.
        return CertificateApi.list(1, 1).execute();
    }

    final void onCertificatesLoaded(CertificateListResult result) {
        if (result != null && result.isSuccess() && result.getInnerDataList() != null) {
            final ArrayList<Certificate> certificates = result.getInnerDataList();
            if (certificates.size() > 0) {
                final CertificateAdapter adapter = mAdapter;
                // Fills slot 0 only if it is still empty, so a traveller the user already picked
                // is never overwritten.
                if (adapter.getCount() > 0 && adapter.getCertificate(0) == null) {
                    adapter.replaceCertificate(0, certificates.get(0));
                }
            }
        }
    }

    //选择旅客后, 用该Certificate替换对应的占位项
    public static Certificate sUpdateCertificate;

    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sUpdateCertificate != null && mNeedReplacePosition >= 0) {
            mAdapter.replaceCertificate(mNeedReplacePosition, sUpdateCertificate);
            mNeedReplacePosition = -1;
        }
        flushViewStatus();
        resetSDate();
    }

    private void resetSDate() {
        sUpdateCertificate = null;
    }

    //----------下单旅客列表适配器

    public static class CertificateAdapter extends BaseAdapter {

        /**
         * One entry per adult or child; a null entry is an unfilled placeholder.
         */
        private ArrayList<Certificate> certificates = new ArrayList<>();

        public CertificateAdapter() {
        }

        @Override
        public int getCount() {
            return certificates.size();
        }

        @Override
        public Object getItem(int position) {
            return getCertificate(position);
        }

        public Certificate getCertificate(int position) {
            return certificates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the slot position as the id, since entries may be null.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when none is recycled; its holder is kept under
            // tag_view_holder for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.traveller_often_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new TravellerItemViewHolder(convertView));
            }

            //绑定模型于ui
            TravellerItemViewHolder viewHolder = (TravellerItemViewHolder) convertView.getTag(R.id.tag_view_holder);
            viewHolder.setCertificate(getCertificate(position));
            return convertView;
        }

        public void addPlaceholder() {
            certificates.add(null);
            notifyDataSetChanged();
        }

        /**
         * Keeps the list size and order, replacing one entry in place; the position must be a
         * valid index.
         */
        public void replaceCertificate(int position, Certificate certificate) {
            certificates.remove(position);
            certificates.add(position, certificate);
            notifyDataSetChanged();
        }

        /**
         * Does nothing on an empty list.
         */
        public void removeLastPlaceholder() {
            if (!certificates.isEmpty()) {
                certificates.remove(certificates.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Set in onCreateHeaderView and used in onViewCreated to bind the service steppers.
     */
    private ServiceItemsBinder mServiceLayoutManager;
}
