/*
 * Lets the user pick a travel date on a calendar, then either creates a new group from a list of
 * cities or copies or imports an existing group. The two factory methods store a mode in the
 * arguments. Create mode carries the cities. Import/copy mode carries the group, a target group
 * id, a base price and an optional list of time sections. When sections exist, onCreateContentView
 * truncates their bounds to the start of the day and registers this fragment as the calendar's
 * listener. The calendar then allows only dates inside a section and shows each date's price.
 * Pressing next builds the request, disables the button and runs it through DataFetcher. The
 * matching update method then re-enables the button and either navigates on or reports the error.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.calendar.CalendarPickerView;
import com.yd.android.common.widget.calendar.CalendarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ServiceItemsBinder;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择出行日期
 */
public class NewChooseTravelDateFragment extends ActionBarFragment implements CalendarPickerView.DateConfiguredListener,
        Refreshable
{
    private static final String TAG = "NewChooseTravelDateFragment";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TO_GROUP_ID = "to_group_id";
    /**
     * Mode values stored under KEY_TYPE; the next-button handler branches on them.
     */
    private static final int TYPE_CREATE_MODIFY_GROUP = 0;
    private static final int TYPE_IMPORT_COPY_GROUP = 1;
    /**
     * Null in create mode or when an empty list was passed. isDateSelectable and priceForTime
     * iterate it, and the calendar listener is registered only when it is non-empty.
     */
    private ArrayList<PlanInfo.TimeSection> mTimeSectionList;
    GroupInfo mGroupInfo;
    CalendarView mCalendarView;
    View mNextView;
    CheckBox mCbNotChooseDate;
    CheckBox mCbSecretGroup;
    private ViewGroup mLayoutService;
    private ServiceItemsBinder mServiceLayoutManager;
    /**
     * Read from the arguments only when time sections are present; otherwise it stays 0.
     */
    private int mBasePrice;

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(final View v)
        {
            final int id = v.getId();
            if (id == R.id.layout_not_choose_date) {
                // Tapping anywhere on the row toggles its checkbox.
                boolean isSelect = !mCbNotChooseDate.isChecked();
                mCbNotChooseDate.setChecked(isSelect);
            } else if (id == R.id.layout_secret_group) {
                boolean isSelect = !mCbSecretGroup.isChecked();
                mCbSecretGroup.setChecked(isSelect);
            } else if (id == R.id.iv_next) {
                Long startTime;
                // A null startTime means "no date" and is passed on as null to the copy and import
                // requests.
                if (mCbNotChooseDate.isChecked()) {
                    startTime = null;
                } else {
                    startTime = mCalendarView.getSelectedDateByTimeMs();
                }
                // A selected time of 0 is treated as no selection. The checkbox test comes first,
                // so a null startTime is never unboxed here.
                if (!mCbNotChooseDate.isChecked() && startTime == 0) {
                    ToastUtils.showText(getActivity(), "请先选择日期");
                    return;
                }
                // With sections and a chosen date, the price comes from the matching section. With
                // no date or no sections, mBasePrice is used.
                int basePrice = startTime != null && mTimeSectionList != null ? priceForTime(startTime) : mBasePrice;
                // Stays disabled until one of the update methods re-enables it, which blocks a
                // second submission while a request is running.
                mNextView.setEnabled(false);
                boolean secret = mCbSecretGroup.isChecked();
                int type = getArguments().getInt(KEY_TYPE);
                if (type == TYPE_CREATE_MODIFY_GROUP) {
                    PlanDetail2 planDetail2 = makeNormalCreateGroupCarrier((ArrayList<City>) getArguments().getSerializable("key_address"));
                    planDetail2.setSecret(secret);

                    // When no date is chosen, the start time is left unset on the plan.
                    if (!mCbNotChooseDate.isChecked()) {
                        planDetail2.setStartTime(startTime);
                    }
                    DataFetcher.fetchInto(NewChooseTravelDateFragment.this, () -> requestCreateGroup(planDetail2),
                            NewChooseTravelDateFragment.this::updateCreateModifyGroup);
                } else if (type == TYPE_IMPORT_COPY_GROUP) {
                    long groupId = mGroupInfo.getId();
                    long toGroupId = getArguments().getLong(KEY_TO_GROUP_ID);
                    ArrayList<Long> ids = getAllServiceId();
                    // A target id of 0, the default for a missing long argument, means copy into a
                    // new group; any other id imports this group into that target.
                    if (toGroupId == 0) {
                        DataFetcher.fetchInto(NewChooseTravelDateFragment.this, () -> requestCopyGroup(groupId, startTime,
                                basePrice, secret, ids), result -> notifyCopyGroupResult(NewChooseTravelDateFragment.this, result));
                    } else {
                        DataFetcher.fetchInto(NewChooseTravelDateFragment.this, () -> requestImportGroup(toGroupId, groupId, startTime,
                                basePrice, secret, ids), result -> notifyImportGroupResult(NewChooseTravelDateFragment.this, result));
                    }
                }
            }
        }

        // Both helpers only forward the result to the fragment's update methods on the outer
        // instance.
        private void notifyCopyGroupResult(NewChooseTravelDateFragment fragment, IdUrlMsgResult result)
        {
            fragment.updateCopyGroup(result);
        }

        private void notifyImportGroupResult(NewChooseTravelDateFragment fragment, BaseResult result)
        {
            fragment.updateImportGroup(result);
        }
    };

    /**
     * These static wrappers block on execute() and serve as the fetch tasks given to
     * DataFetcher.fetchInto.
     */
    static IdUrlMsgResult requestCreateGroup(PlanDetail2 planDetail2)
    {
        return ApiRequests.createOrUpdateGroup(planDetail2).execute();
    }

    static IdUrlMsgResult requestCopyGroup(long groupId, Long startTime, int basePrice, boolean secret, ArrayList<Long> ids)
    {
        return ApiRequests.copyGroup(groupId, startTime, basePrice, secret, ids).execute();
    }

    static BaseResult requestImportGroup(long toGroupId, long fromGroupId, Long startTime, int basePrice, boolean secret, ArrayList<Long> ids)
    {
        return ApiRequests.importGroup(toGroupId, fromGroupId, startTime, basePrice, secret, ids).execute();
    }

    public static NewChooseTravelDateFragment instantiate(ArrayList<City> cities)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_address", cities);
        bundle.putInt(KEY_TYPE, TYPE_CREATE_MODIFY_GROUP);
        NewChooseTravelDateFragment fragment = new NewChooseTravelDateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NewChooseTravelDateFragment instantiate(GroupInfo info, long toGroupId, ArrayList<PlanInfo.TimeSection> sectionList,
                                                          int basePrice)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_group_info", info);
        bundle.putLong(KEY_TO_GROUP_ID, toGroupId);
        bundle.putInt(KEY_TYPE, TYPE_IMPORT_COPY_GROUP);
        bundle.putInt("key_base_price", basePrice);
        // The list is stored only when it is non-empty, so onCreateContentView reads null
        // otherwise and the date-restricted calendar mode stays off.
        if (ListUtils.isNotEmpty(sectionList)) {
            bundle.putSerializable("key_time_section_info", sectionList);
        }
        NewChooseTravelDateFragment fragment = new NewChooseTravelDateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The title comes from the first city and the arrival city from the last. Latitude and
     * longitude are 0 and the location is "未知城市" when no current place is known. For cities A and
     * B: intro "A,B", arrange items with indices 0 and 1.
     */
    public static PlanDetail2 makeNormalCreateGroupCarrier(ArrayList<City> cities)
    {
        PlaceInfo place = AppContext.currentPlace;
        //获取第一个城市的名字
        City city = cities.get(0);
        // cities must be non-empty: get(0) here and get(size - 1) below throw
        // IndexOutOfBoundsException on an empty list.
        PlanDetail2 planDetail2 = new PlanDetail2(city.getCnName() + "之旅",
                place != null ? place.getLatitude() : 0,
                place != null ? place.getLongitude() : 0);
        planDetail2.setImageUrl(city.getPhoto());

        ArrayList<PlanInfo.CreateArrangeItem> arrangeItems = new ArrayList<PlanInfo.CreateArrangeItem>();

        StringBuilder addressText = new StringBuilder();
        // The comma is added only before the second and later names, so the intro has no leading
        // or trailing separator.
        for (int i = 0; i < cities.size(); i++) {
            City cityItem = cities.get(i);
            arrangeItems.add(new PlanInfo.CreateArrangeItem(cityItem.getId(), cityItem.getCnName(), i));
            if (addressText.length() > 0) {
                addressText.append(',');
            }
            addressText.append(cityItem.getCnName());
        }
        //所有城市的名字列表
        planDetail2.setIntro(addressText.toString());


        String curCity;
        if (place != null) {
            curCity = place.getName();
        } else {
            curCity = "未知城市";
        }
        //当前定位的城市名
        planDetail2.setDepartureCity(curCity);
        //到达地，取最后一个城市的名字
        planDetail2.setArriveCity(cities.get(cities.size() - 1).getCnName());
        //所有城市的id+名字列表
        planDetail2.setArrangeItems(arrangeItems);
        return planDetail2;
    }

    /**
     * Collects the ids of every service in mGroupInfo, in list order, not just the checked ones.
     * It returns null when the group has no service list.
     */
    final ArrayList<Long> getAllServiceId()
    {
        ArrayList<GroupInfo.ServiceItem> serviceList = mGroupInfo.getServiceList();
        ArrayList<Long> serviceListId = null;
        if (serviceList != null) {
            serviceListId = new ArrayList<Long>();
            for (GroupInfo.ServiceItem item : serviceList) {
                serviceListId.add(item.getId());
            }
        }
        return serviceListId;
    }

    final void updateImportGroup(BaseResult result)
    {

        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached, so the button and toasts are skipped
        // entirely.
        if (activity != null) {
            mNextView.setEnabled(true);
            if (result.isSuccess()) {
                ToastUtils.showText(activity, "替换现有团成功");
                clearNextStepFragment();
            } else {
                ToastUtils.showText(activity, "替换现有团失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    final void updateCopyGroup(IdUrlMsgResult result)
    {

        FragmentActivity activity = getActivity();
        if (activity != null) {
            mNextView.setEnabled(true);
            if (result.isSuccess()) {
                ToastUtils.showText(activity, "创建新团成功");
                clearNextStepFragment();
                // After clearing the following steps and some fragments, it opens the new group's
                // home by the id returned in the result.
                clearSomeFragment(1);
                launchFragment(GroupHomeV3Fragment.instantiate(result.getData().getId()));
            } else {
                ToastUtils.showText(activity, "创建新团失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * Unlike the copy and import handlers, this one does not check whether the activity is null.
     */
    public void updateCreateModifyGroup(IdUrlMsgResult result)
    {
        FragmentActivity activity = getActivity();
        mNextView.setEnabled(true);
        if (result.isSuccess()) {
            clearNextStepFragment();
            launchFragment(NewCreateGroupSuccessFragment.instantiate(result.getData().getId(), UserSession.getInstance().getUserId(), true));
        } else {
            ToastUtils.showText(activity, "创建团失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState)
    {
        setTitle(R.string.title_select_travel_date);
        Bundle bundle = getArguments();
        mGroupInfo = (GroupInfo) bundle.getSerializable("key_group_info");
        mTimeSectionList = (ArrayList<PlanInfo.TimeSection>) bundle.getSerializable("key_time_section_info");
        View view = inflater.inflate(R.layout.fragment_new_choose_travel_date, container,
                false);
        mCbNotChooseDate = (CheckBox) view.findViewById(R.id.cb_not_choose_date);
        mCbSecretGroup = (CheckBox) view.findViewById(R.id.cb_secret_group);
        view.findViewById(R.id.layout_not_choose_date).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.layout_secret_group).setOnClickListener(mOnClickListener);
        mNextView = view.findViewById(R.id.iv_next);
        mNextView.setOnClickListener(mOnClickListener);
        mCalendarView = (CalendarView) view.findViewById(R.id.month_view);
        View dividerBelowService = view.findViewById(R.id.divider_below_service);
        View tvServiceTittle = view.findViewById(R.id.tv_service_title);

        mLayoutService = (ViewGroup) view.findViewById(R.id.layout_service);
        // Only with time sections is the "no date" row hidden, so a date must be picked, and the
        // calendar is limited by isDateSelectable and given price subtitles.
        if (ListUtils.isNotEmpty(mTimeSectionList)) {
            mBasePrice = bundle.getInt("key_base_price");
            view.findViewById(R.id.layout_not_choose_date).setVisibility(View.GONE);
            mCalendarView.setDateConfiguredListener(this);
            Calendar calendar = Calendar.getInstance();
            // Each bound is moved to the start of its day, so the inclusive comparison in
            // isDateSelectable works on day boundaries.
            for (PlanInfo.TimeSection section : mTimeSectionList) {
                calendar.setTimeInMillis(section.getBeginAt());
                CalendarUtil.truncateToDay(calendar);
                section.setBeginAt(calendar.getTimeInMillis());

                calendar.setTimeInMillis(section.getEndAt());
                CalendarUtil.truncateToDay(calendar);
                section.setEndAt(calendar.getTimeInMillis());
            }
            // Today is preselected, but getSelectedDateByTimeMs decides what is actually sent on
            // next.
            mCalendarView.selectDate(new Date(), true, false);
        }
        // The service checklist and its title and divider are shown only when the group has at
        // least one service.
        if (mGroupInfo != null && ListUtils.isNotEmpty(mGroupInfo.getServiceList())) {
            dividerBelowService.setVisibility(View.VISIBLE);
            mLayoutService.setVisibility(View.VISIBLE);
            tvServiceTittle.setVisibility(View.VISIBLE);
            mServiceLayoutManager = new ServiceItemsBinder(mLayoutService);
            mServiceLayoutManager.bindCheckboxServices(mGroupInfo.getServiceList());
        } else {
            dividerBelowService.setVisibility(View.GONE);
            tvServiceTittle.setVisibility(View.GONE);
            mLayoutService.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isDateSelectable(Date date)
    {
        // Dates before the current instant are rejected before any section is checked; both
        // section bounds are inclusive.
        long time = date.getTime();
        if (time >= System.currentTimeMillis()) {
            for (PlanInfo.TimeSection section : mTimeSectionList) {
                if (time >= section.getBeginAt() && time <= section.getEndAt()) {
                    return true;
                }
            }
        }
        return false;
    }

    final int priceForTime(long ts)
    {
        // The last section that contains ts wins. For example, if sections priced 300 and then 0
        // both contain ts, price ends at 0 and mBasePrice is returned. If no section matches,
        // mBasePrice is returned as well.
        int price = 0;
        for (PlanInfo.TimeSection section : mTimeSectionList) {
            price = section.timeBetween(ts) ? section.getPrice() : price;
        }
        return price <= 0 ? mBasePrice : price;
    }

    @Override
    public String dateSubtitle(Date date)
    {
        // Each calendar day shows the price priceForTime gives for it, after a currency sign.
        return "¥" + priceForTime(date.getTime());
    }
}
