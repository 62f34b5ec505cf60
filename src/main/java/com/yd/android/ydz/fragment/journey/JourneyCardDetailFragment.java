/*
 * Shows a journey plan as one swipeable card per day in a ViewPager, with a page indicator, a
 * price bar and an action-bar menu. The Journey either comes in the arguments or is fetched by
 * posting a PLAN_DETAIL request on EventBus2; the answer reaches updatePlanDetail through the
 * command map. The show type argument (0, 1 or 2) sets the title, whether the bottom bar and
 * indicator are visible, and how many days are paged. flushWholeView builds or refreshes the pager
 * from mJourney. Copy, replace and add-day requests also go out on the bus, and their update*
 * handlers match each answer by plan id or request id.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JourneyCardDetailFragment extends ActionBarFragment {

    private static final String TAG = "JourneyCardDetailFragment";

    /**
     * Ids passed as the first PopupItem argument in onCreateDropDownMenu and compared with
     * requestId in onDropDownMenuClicked.
     */
    private static final int ACTION_COMPLETE = 2;
    private static final int ACTION_COPY = 1;
    private static final int ACTION_EDIT = 0;
    private static final int ACTION_OFFLINE_SAVE = 3;
    private static final int ACTION_SHARE = 4;


    /**
     * Taken from the Journey argument when there is one, otherwise from "gid" and "key_plan_id".
     * Both stay 0 when there are no arguments.
     */
    private long mGroupId;
    private long mPlanId;
    private StateView mStateView;
    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    /**
     * Outlives the view, so a rebuilt view reuses it in flushWholeView instead of creating a new
     * one.
     */
    protected BinderPagerAdapter mPagerAdapter;
    private Journey mJourney;

    /**
     * Shared by all instances. userTalentJourney sets it, and it is cleared each time a content
     * view is created and at the end of onNewResume. If it is true when onNewResume runs, the plan
     * is reloaded from the network.
     */
    public static boolean sFlushGroupFromNet = false;

    private View mViewBottom;
    private TextView mTvPrice;

    private ActionBarController.ActionItem mActionJourneySetting;

    /**
     * The button pressed in onClickAddDay. It stays disabled until the matching copy-detail answer
     * arrives in updateCopyPlanDetail, which re-enables it and drops the reference.
     */
    private View mLayoutNext;

    /**
     * Handles the bottom "next" layout, which is only visible for show type 2.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_next:
                    // Disabled so the request can't be posted twice; updateReplacePlan re-enables
                    // it whatever the outcome.
                    v.setEnabled(false);
                    // Set only by the show type 2 and 1 factories; getLong returns 0 when the key
                    // is absent.
                    long planId = getArguments().getLong("key_add_to_plan_id");
                    EventBus2.getInstance().post(new CommandRequest(RequestType.REPLACE_PLAN,
                            mPlanId, planId));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Starts hidden; flushWholeView shows it only for an editable journey in an unpaid group.
        mActionJourneySetting = addImageAction(R.drawable.img_action_setting);
        mActionJourneySetting.hide();
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (mActionJourneySetting == actionItem) {
            launchFragment(JourneySettingFragment.instantiate(mGroupId));
        }
    }

    /**
     * Show type 0 by ids: the journey is loaded from the network and every day is paged with the
     * bottom bar hidden.
     */
    public static JourneyCardDetailFragment instantiate(long groupId, long planId, String title) {
        final JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("gid", groupId);
        arguments.putLong("key_plan_id", planId);
        arguments.putInt("key_show_type", 0);
        arguments.putString("key_title", title);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Show type 2: the bottom bar with price and "next" is shown, and "next" replaces addToPlanId
     * with this plan.
     */
    public static JourneyCardDetailFragment instantiate(long groupId, long planId, String title, long addToPlanId) {
        final JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("gid", groupId);
        arguments.putLong("key_plan_id", planId);
        arguments.putLong("key_add_to_plan_id", addToPlanId);
        arguments.putString("key_title", title);
        arguments.putInt("key_show_type", 2);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Show type 1: only the first day is paged under a fixed title, with the bottom bar and
     * indicator hidden. Day contents are copied into dayId of addToPlanId through onClickAddDay.
     */
    public static JourneyCardDetailFragment instantiate(long groupId, long planId, String title, long addToPlanId, long dayId) {
        final JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("gid", groupId);
        arguments.putLong("key_plan_id", planId);
        arguments.putLong("key_add_to_plan_id", addToPlanId);
        arguments.putLong("key_add_to_day_id", dayId);
        arguments.putString("key_title", title);
        arguments.putInt("key_show_type", 1);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * With a Journey in hand no network load is needed. dayPosition is the first page shown, and
     * costType is passed to every day card. The other factories set no cost type, so it reads as 0
     * there.
     */
    public static JourneyCardDetailFragment instantiate(Journey journey, int dayPosition, String title, int costType) {
        final JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("key_journey", journey);
        arguments.putInt("key_position", dayPosition);
        arguments.putInt("key_show_type", 0);
        arguments.putString("key_title", title);
        arguments.putInt("key_cost_type", costType);
        fragment.setArguments(arguments);
        return fragment;
    }

    private int getShowPlanType() {
        // Falls back to 0 when there are no arguments or the key is missing.
        return getArguments() != null ? getArguments().getInt("key_show_type", 0)
                : 0;
    }

    @Override
    public void onDropDownMenuClicked(int requestId, PopupItem item) {
        super.onDropDownMenuClicked(requestId, item);
        switch (requestId) {
            case ACTION_COPY:
                EventBus2.getInstance().post(new CommandRequest(RequestType.COPY_PLAN, mPlanId));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needMenuAction() {
        return true;
    }

    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        // Until the journey is known there is nothing to offer.
        if (mJourney == null) {
            return null;
        }
        final List<PopupItem> items = new ArrayList<PopupItem>();
        // Edit is offered only for editable journeys; copy is always offered.
        if (GroupPermissions.isJourneyEditable(mJourney)) {
            items.add(new PopupItem(ACTION_EDIT, 0, R.string.journey_edit));
        }
        items.add(new PopupItem(ACTION_COPY, 0, R.string.journey_copy));
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A passed Journey takes priority over the id arguments.
            mJourney = (Journey) arguments.getSerializable("key_journey");
            if (mJourney != null) {
                mGroupId = mJourney.getGroupId();
                mPlanId = mJourney.getId();
            } else {
                mGroupId = arguments.getLong("gid");
                mPlanId = arguments.getLong("key_plan_id");
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the shared flag so a value set before this view existed does not trigger a
        // reload.
        resetSDate();
        mStateView = (StateView) inflater.inflate(R.layout.journey_card_detail_stateview, container, false);
        // Retry shows the loading state again and re-posts the plan request.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING, true);
                reloadDataFromNetwork();
            }
        });

        mViewBottom = mStateView.findViewById(R.id.layout_bottom);
        mTvPrice = (TextView) mViewBottom.findViewById(R.id.tv_price);
        mViewBottom.findViewById(R.id.layout_next).setOnClickListener(mOnClickListener);

        mViewPager = (ViewPager) mStateView.findViewById(R.id.sliding_pager_content);
        // Without a journey the loading state stays until updatePlanDetail answers. The title set
        // here is replaced just below.
        if (mJourney == null) {
            mStateView.setState(StateView.ViewState.LOADING, true);
        } else {
            setTitle(mJourney.getJourneyName());
        }
        mPageIndicator = (CirclePageIndicator) mStateView.findViewById(R.id.pi_indicator);

        int showType = getShowPlanType();
        if (showType == 1) {
            setTitle(R.string.title_talent_journey_recommend);
            mViewBottom.setVisibility(View.GONE);
            mPageIndicator.setVisibility(View.GONE);
        } else {
            // Assumes arguments exist, since every factory sets them; "key_title" may be null.
            setTitle(getArguments().getString("key_title"));
            mViewBottom.setVisibility(showType == 2 ?
                    View.VISIBLE : View.GONE);
        }
        return mStateView;
    }

    private List<BinderPagerAdapter.FragmentBinder> buildFragmentBinderList() {
        final List<BinderPagerAdapter.FragmentBinder> fragBinders =
                new ArrayList<BinderPagerAdapter.FragmentBinder>();
        // Returns an empty list when there is no journey or it has zero days.
        if (mJourney != null && mJourney.getDayCount() > 0) {
            int maxDay = mJourney.getDayCount();
            int showPlanType = getShowPlanType();
            // Show type 1 pages only the first day, for example day 0 of a 5-day journey.
            if (showPlanType == 1) {
                maxDay = 1;
            }
            for (int dayPosition = 0; dayPosition < maxDay; dayPosition++) {
                Day day = mJourney.getDay(dayPosition);
                // Defaults to 0 unless the journey factory set it.
                int costType = getArguments().getInt("key_cost_type");
                // Each binder is keyed by the day id, which removeDay later uses to drop that
                // page. Requires getPlanInfo() to be non-null.
                fragBinders.add(new BinderPagerAdapter.FragmentBinder(day.getId(), 0, 0, JourneyCardFragment
                        .instantiate(mJourney.getCreater(), mGroupId, mPlanId, day,
                                GroupPermissions.isJourneyEditable(mJourney), showPlanType,
                                getArguments().getString("key_title"),
                                costType, mJourney.getPlanInfo().getDeparture())));
            }
        }

        return fragBinders;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear click events
        PlanViewHolder.clearClickedCounts();
    }

    private void reloadDataFromNetwork() {
        // The answer arrives as UPDATE_PLAN_DETAIL and is handled in updatePlanDetail.
        EventBus2.getInstance().post(
                new CommandRequest(RequestType.PLAN_DETAIL, mGroupId, mPlanId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A journey passed in fills the pager at once; otherwise the network answer does it.
        if (mJourney != null) {
            flushWholeView();
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Fetches only when no journey was passed in.
        if (mJourney == null) {
            reloadDataFromNetwork();
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws
            NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // Each response type is bound to a public method looked up by name and parameter types.
        // The strings and classes here must match the methods below exactly, or the lookup fails.
        commandMap
                .put(RequestType.UPDATE_PLAN_DETAIL, ReflectUtils.getMethod(getClass(),
                        "updatePlanDetail", Long.class, PlanDetailResult.class));
        commandMap.put(RequestType.UPDATE_COPY_PLAN, ReflectUtils.getMethod(getClass(),
                "updateCopyPlan", Long.class, BaseResult.class));
        commandMap.put(RequestType.UPDATE_COPY_PLAN_DETAIL, ReflectUtils.getMethod(getClass(),
                "updateCopyPlanDetail", String.class, BaseResult.class));
        commandMap.put(RequestType.UPDATE_REPLACE_PLAN, ReflectUtils.getMethod(getClass(),
                "updateReplacePlan", BaseResult.class));
    }

    public void updateReplacePlan(BaseResult result) {
        // A null activity means the fragment is detached, so late answers are ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Re-enables the button disabled in mOnClickListener, whether the request succeeded or
            // failed.
            mViewBottom.findViewById(R.id.layout_next).setEnabled(true);
            if (result.isSuccess()) {
                // Marks group and journey screens to refresh from the network or local data, and
                // asks the group home to open journey arrangement after its refresh.
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                GroupHomeV2Fragment.sOpenArrangeJourneyAfterFlushFromNet = true;
                clearSomeFragment(2);
            } else {
                ToastUtils.showText(activity, "采用达人行程失败，请重试");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    public void updateCopyPlanDetail(String planIdDayId, BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle arguments = getArguments();
            // Only answers to this screen's own request are handled. For example, plan 12 and day
            // 34 give "p12d34", the same id onClickAddDay posted.
            if (StringUtils.isEqual(planIdDayId, makeCopyPlanDetailRequestId(
                    arguments.getLong("key_add_to_plan_id"),
                    arguments.getLong("key_add_to_day_id")))) {
                if (mLayoutNext != null) {
                    mLayoutNext.setEnabled(true);
                    mLayoutNext = null;
                }
                if (result.isSuccess()) {
                    userTalentJourney();
                } else {
                    ToastUtils.showText(activity, "采用达人行程失败");
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    public void updateCopyPlan(Long planId, BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The Long is unboxed, so ids are compared by value.
            if (planId == mPlanId) {
                if (result.isSuccess()) {
                    ToastUtils.showText(activity, activity.getString(R.string.journey_copy) + "成功");
                } else {
                    ToastUtils.showText(activity, activity.getString(R.string.journey_copy) + "失败");
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    public void updatePlanDetail(Long planId, PlanDetailResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (planId == mPlanId) {
                if (result.isSuccess()) {
                    // Replaces the journey with the fetched data and rebuilds every page.
                    mJourney = new Journey(result.getData());
                    flushWholeView();
                } else {
                    mStateView.setState(StateView.ViewState.FAILED, true);
                    ToastUtils.showText(activity, "行程检索失败");
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    private void flushWholeView() {
        // POSITION_NONE tells ViewPager that every page is stale on each data change, so the
        // rebuilt binders replace the old day cards.
        if (mPagerAdapter == null) {
            mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(), buildFragmentBinderList()) {
                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }
            };
            mViewPager.setAdapter(mPagerAdapter);
            mPagerAdapter.notifyDataSetChanged();
        } else {
            // A view built again has a new pager, which takes the kept adapter and its pages.
            if (mViewPager.getAdapter() != mPagerAdapter) {
                mViewPager.setAdapter(mPagerAdapter);
            }
            // Replaces the pages with binders rebuilt from the current mJourney.
            mPagerAdapter.setBinders(buildFragmentBinderList());
        }

        // Defaults to 0. onNewResume stores the current page here so a rebuilt view returns to it.
        mViewPager.setCurrentItem(getArguments().getInt("key_position"));
        mPageIndicator.removeAllViews();
        mPageIndicator.setViewPager(mViewPager);
        mStateView.setState(StateView.ViewState.SUCCESS, true);
        // Price shown in the bottom bar, for example "￥1200" for a total of 1200.
        mTvPrice.setText("￥" + mJourney.getTotalPrice());

        GroupInfo groupInfo = mJourney.getGroupInfo();
        // Only shown, never hidden here; it stays hidden unless all four conditions hold.
        if (GroupPermissions.isJourneyEditable(mJourney) && mJourney.isGeetUserGroup() && groupInfo != null && !groupInfo.isPaid()) {
            mActionJourneySetting.show();
        }
    }

    /**
     * Needs a loaded journey and an existing adapter. The day is removed from the model, amendDay
     * is applied, the page is dropped by day id, and the indicator is rebuilt to match the new
     * page count.
     */
    public void removeDay(Day day) {
        mJourney.getDayList().remove(day);
        mJourney.amendDay();
        mPagerAdapter.removeBinder(day.getId());
        mPageIndicator.removeAllViews();
        mPageIndicator.setViewPager(mViewPager);
    }

    public void onClickAddDay(View v, Day day) {
        // A null or empty day posts nothing and leaves the button enabled.
        int size = day != null ? day.size() : 0;
        if (size > 0) {
            mLayoutNext = v;
            mLayoutNext.setEnabled(false);
            Bundle arguments = getArguments();
            long planId = arguments.getLong("key_add_to_plan_id");
            long dayId = arguments.getLong("key_add_to_day_id");
            // Collects the ids of the day's entries in order; they are sent with the target plan
            // and day.
            List<Long> activityIdList = new ArrayList<Long>(size);
            for (int i = 0; i < size; i++) {
                activityIdList.add(day.get(i).getId());
            }
            // The request id goes first so updateCopyPlanDetail can tell this answer apart from
            // others.
            EventBus2.getInstance().post(new CommandRequest(RequestType.COPY_PLAN_DETAIL,
                    makeCopyPlanDetailRequestId(planId, dayId),
                    planId, dayId, activityIdList));
        }
    }
    private void userTalentJourney() {
        // Raises the shared flag so onNewResume reloads the plan from the network.
        sFlushGroupFromNet = true;
        clearSomeFragment(2);
    }

    private String makeCopyPlanDetailRequestId(long planId, long dayId) {
        // Builds ids such as "p12d34" for plan 12 and day 34.
        return String.format("p%dd%d", planId, dayId);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Saves the visible page for later rebuilds and passes the resume on to that day card. The
        // cast relies on every page being a JourneyCardFragment, as buildFragmentBinderList
        // creates them.
        if (mPagerAdapter != null && mPagerAdapter.getCount() > 0) {
            int currItem = mViewPager.getCurrentItem();
            getArguments().putInt("key_position", currItem);
            JourneyCardFragment fragment = (JourneyCardFragment) mPagerAdapter.getItem(currItem);
            fragment.onNewResume();
        }

        // The reload runs before the flag is cleared below, so it happens once per raised flag.
        if (sFlushGroupFromNet) {
            reloadDataFromNetwork();
        }
        resetSDate();
    }

    private void resetSDate() {
        sFlushGroupFromNet = false;
    }
}
