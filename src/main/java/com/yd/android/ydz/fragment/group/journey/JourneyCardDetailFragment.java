/*
 * Shows a journey day by day, one JourneyCardFragment page per day in a ViewPager. The journey
 * comes either from a Journey in the arguments or, given group and plan ids, from a PLAN_DETAIL
 * request on the event bus. Results come back through public methods found by reflection in
 * onLoadCommandMap. The order is onCreate reading the ids, onCreateContentView building the views,
 * then onViewCreated or onLoadFinished showing or requesting data, and updatePlanDetail calling
 * flushWholeView. The static sFlushGroupFromNet flag, shared by every instance, makes onNewResume
 * reload the plan.
 */
package com.yd.android.ydz.fragment.group.journey;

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
import com.yd.android.ydz.app.request.RequestManager;
import com.yd.android.ydz.component.JourneyPermission;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 行程的详情界面
 * 
 * 使用ViewPager逐天显示行程
 * 
 */
public class JourneyCardDetailFragment extends ActionBarFragment {
    private static final String TAG = "JourneyCardDetailFragment";

    /**
     * Set by userTalentJourney and cleared by resetSDate each time the content view is built and
     * at the end of onNewResume; while true, onNewResume posts a fresh plan request.
     */
    public static boolean sFlushGroupFromNet = false;

    /**
     * Ids handed to PopupItem when onCreateDropDownMenu builds the menu.
     */
    private static final int ACTION_EDIT = 0; // 编辑行程
    private static final int ACTION_COPY = 1; // 复制行程
    private static final int ACTION_COMPLETE = 2; // 完善行程
    private static final int ACTION_OFFLINE_SAVE = 3; // 离线保存
    private static final int ACTION_SHARE = 4; // 分享

    /**
     * Both ids come from the serialized journey when one was passed, otherwise from the id
     * arguments; mPlanId also filters incoming results by plan.
     */
    private long mGroupId;
    private long mPlanId;
    /**
     * Null until a journey is passed in or loaded; the menu, the page list and onLoadFinished all
     * check it.
     */
    private Journey mJourney;

    private StateView mStateView;
    private ViewPager mViewPager;
    /**
     * Created on the first flushWholeView call and null before it.
     */
    protected BinderPagerAdapter mPagerAdapter;
    private CirclePageIndicator mPageIndicator;

    /**
     * Added hidden; flushWholeView shows it only for editable journeys of a geet user group.
     */
    private ActionItem mActionJourneySetting;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionJourneySetting = addImageAction(R.drawable.img_action_setting);
        mActionJourneySetting.hide();
    }

    @Override
    protected void onActionClick(ActionItem action) {
        super.onActionClick(action);
        if (mActionJourneySetting == action) {
            // Opens the settings screen for the current group id.
            launchFragment(JourneySettingFragment.instantiate(mGroupId));
        }
    }

    /**
     * @return 参数中的显示类型，没有参数时为0
     */
    private int getShowPlanType() {
        // Show type 1 shows only the first day and hides the bottom bar and indicator; type 2
        // shows the bottom bar; 0 is the default.
        return getArguments() != null ? getArguments().getInt("key_show_type", 0) : 0;
    }

    /**
     * Show type 0 with no journey, so the plan is fetched over the network once loading finishes.
     */
    public static JourneyCardDetailFragment instantiate(long groupId, long planId, String title) {
        Bundle args = new Bundle();
        args.putLong("key_group_id", groupId);
        args.putLong("key_plan_id", planId);
        args.putInt("key_show_type", 0);
        args.putString("key_title", title);
        JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Show type 1; the add-to plan and day ids later build the request id that onClickAddDay sends
     * and updateCopyPlanDetail matches.
     */
    public static JourneyCardDetailFragment instantiate(long groupId, long planId, String title, long addToPlanId,
            long addToDayId) {
        Bundle args = new Bundle();
        args.putLong("key_group_id", groupId);
        args.putLong("key_plan_id", planId);
        args.putLong("key_add_to_plan_id", addToPlanId);
        args.putLong("key_add_to_day_id", addToDayId);
        args.putString("key_title", title);
        args.putInt("key_show_type", 1);
        JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 将已有journey显示到界面上
     * 
     * @param journey 已有journey
     * @param position 要显示的position
     * @param title title
     * @return fragment对象
     */
    public static JourneyCardDetailFragment instantiate(Journey journey, int position, String title, int costType) {
        // The journey is stored as Serializable so onCreate can read its ids and skip the network
        // load; costType is forwarded to every day page.
        Bundle args = new Bundle();
        args.putSerializable("key_journey", journey);
        args.putInt("key_position", position);
        args.putInt("key_show_type", 0);
        args.putString("key_title", title);
        args.putInt("key_cost_type", costType);
        JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Show type 2 with only an add-to plan id; its visible bottom bar sends REPLACE_PLAN for that
     * plan.
     */
    public static JourneyCardDetailFragment instantiate(long groupId, long planId, String title, long addToPlanId) {
        Bundle args = new Bundle();
        args.putLong("key_group_id", groupId);
        args.putLong("key_plan_id", planId);
        args.putLong("key_add_to_plan_id", addToPlanId);
        args.putString("key_title", title);
        args.putInt("key_show_type", 2);
        JourneyCardDetailFragment fragment = new JourneyCardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        // No menu until the journey exists, since edit permission depends on it.
        if (mJourney == null) {
            return null;
        }
        List<PopupItem> menuList = new ArrayList<>();
        // Edit appears only with permission, while copy is always offered.
        if (JourneyPermission.canEdit(mJourney)) {
            menuList.add(new PopupItem(ACTION_EDIT, 0, R.string.journey_edit));
        }
        menuList.add(new PopupItem(ACTION_COPY, 0, R.string.journey_copy));
        return menuList;
    }

    @Override
    public void onDropDownMenuClicked(int position, PopupItem menuItem) {
        super.onDropDownMenuClicked(position, menuItem);
        switch (position) {
            case ACTION_COPY: {
                // The answer arrives as UPDATE_COPY_PLAN and is handled by updateCopyPlan.
                EventBus2.getInstance().post(new CommandRequest(RequestType.COPY_PLAN, mPlanId));
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A journey argument takes priority over the id arguments.
            mJourney = (Journey) args.getSerializable("key_journey");
            if (mJourney != null) {
                mGroupId = mJourney.getGroupId();
                mPlanId = mJourney.getId();
            } else {
                mGroupId = args.getLong("key_group_id");
                mPlanId = args.getLong("key_plan_id");
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 创建内容布局
        resetSDate();
        mStateView = (StateView) inflater.inflate(R.layout.journey_card_detail_stateview, container, false);
        /* 设置某些控件状态 */
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                // Retry shows loading again and repeats the same plan request.
                mStateView.setState(StateView.ViewState.LOADING, true);
                reloadDataFromNetwork();
            }
        });
        mViewBottom = mStateView.findViewById(R.id.layout_bottom);
        mTvPrice = (TextView) mViewBottom.findViewById(R.id.tv_price);
        // Clicks on layout_next go to mOnClickListener, which posts REPLACE_PLAN.
        mViewBottom.findViewById(R.id.layout_next).setOnClickListener(mOnClickListener);
        mViewPager = (ViewPager) mStateView.findViewById(R.id.sliding_pager_content);
        // Without a journey the view stays in loading until updatePlanDetail answers.
        if (mJourney == null) {
            mStateView.setState(StateView.ViewState.LOADING, true);
        } else {
            setTitle(mJourney.getJourneyName());
        }
        mPageIndicator = (CirclePageIndicator) mStateView.findViewById(R.id.pi_indicator);

        int showType = getShowPlanType();
        // The titles set here replace the journey name set just above; type 1 uses a fixed title
        // and the other types use the key_title argument.
        if (showType == 1) {
            // 达人行程推荐
            setTitle(R.string.title_talent_journey_recommend);
            mViewBottom.setVisibility(View.GONE);
            mPageIndicator.setVisibility(View.GONE);
        } else {
            setTitle(getArguments().getString("key_title"));
            // The bottom bar with price and next button appears only for type 2.
            mViewBottom.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        }
        return mStateView;
    }

    /**
     * 按天构建ViewPager的fragment绑定列表
     * 
     * @return fragment绑定列表
     */
    private List<BinderPagerAdapter.FragmentBinder> buildFragmentBinderList() {
        List<BinderPagerAdapter.FragmentBinder> list = new ArrayList<BinderPagerAdapter.FragmentBinder>();
        // Returns an empty list when no journey is loaded or it has no days.
        if (mJourney != null && mJourney.getDayCount() > 0) {
            int dayCount = mJourney.getDayCount();
            int showType = getShowPlanType();
            if (showType == 1) {
                // 只展示第一天
                dayCount = 1;
            }
            for (int i = 0; i < dayCount; i++) {
                Day day = mJourney.getDay(i);
                int costType = getArguments().getInt("key_cost_type");
                // Each binder is keyed by its day id, so removeDay can later drop the page by id.
                // The page receives the creator, ids, day, edit permission, show type, title, cost
                // type and departure.
                list.add(new BinderPagerAdapter.FragmentBinder(day.getId(), 0, 0,
                        JourneyCardFragment.instantiate(mJourney.getCreater(), mGroupId,
                        mPlanId, day, JourneyPermission.canEdit(mJourney), showType, getArguments().getString("key_title"),
                        costType, mJourney.getPlanInfo().getDeparture())));
            }
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every pending request when the view goes away.
        RequestManager.cancelAll();
    }

    private void reloadDataFromNetwork() {
        // The reply comes back as UPDATE_PLAN_DETAIL and is handled by updatePlanDetail.
        EventBus2.getInstance().post(new CommandRequest(RequestType.PLAN_DETAIL, mGroupId, mPlanId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A passed-in journey is shown at once, with no request.
        if (mJourney != null) {
            flushWholeView();
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Only fetches when no journey was supplied.
        if (mJourney == null) {
            reloadDataFromNetwork();
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // Handlers are looked up by name and parameter types, so these must stay in step with the
        // public update methods below.
        map.put(RequestType.UPDATE_PLAN_DETAIL,
                ReflectUtils.getMethod(getClass(), "updatePlanDetail", Long.class, PlanDetailResult.class));
        map.put(RequestType.UPDATE_COPY_PLAN,
                ReflectUtils.getMethod(getClass(), "updateCopyPlan", Long.class, BaseResult.class));
        map.put(RequestType.UPDATE_COPY_PLAN_DETAIL,
                ReflectUtils.getMethod(getClass(), "updateCopyPlanDetail", String.class, BaseResult.class));
        map.put(RequestType.UPDATE_REPLACE_PLAN,
                ReflectUtils.getMethod(getClass(), "updateReplacePlan", BaseResult.class));
    }

    public void updateReplacePlan(BaseResult baseResult) {
        FragmentActivity currentActivity = getActivity();
        // Results that arrive after the fragment has left its activity are ignored.
        if (currentActivity != null) {
            // Re-enables the bottom bar that the click listener disabled.
            mViewBottom.setEnabled(true);
            if (baseResult.isSuccess()) {
                // On success the group home is told to reload and open journey arranging, and two
                // fragments are popped.
                NewGroupHomeFragment.sFlushGroupFromNet = true;
                NewGroupHomeFragment.sOpenArrangeJourneyAfterFlushFromNet = true;
                clearSomeFragment(2);
            } else {
                ToastUtils.show(currentActivity, "采用达人行程失败，请重试");
                ToastUtils.showResult(currentActivity, baseResult);
            }
        }
    }

    public void updateCopyPlanDetail(String requestId, BaseResult baseResult) {
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            Bundle args = getArguments();
            // Rebuilds the request id from the arguments, for example plan 12 and day 3 give
            // "p12d3", so replies to other copy requests are skipped.
            String targetRequestId = makeCopyPlanDetailRequestId(args.getLong("key_add_to_plan_id"),
                    args.getLong("key_add_to_day_id"));
            if (StringUtils.isEqual(requestId, targetRequestId)) {
                // Re-enables the button disabled in onClickAddDay and drops the reference so a
                // later reply cannot touch it.
                if (mLayoutNext != null) {
                    mLayoutNext.setEnabled(true);
                    mLayoutNext = null;
                }
                if (baseResult.isSuccess()) {
                    userTalentJourney();
                } else {
                    ToastUtils.show(currentActivity, "采用达人行程失败");
                    ToastUtils.showResult(currentActivity, baseResult);
                }
            }
        }
    }

    public void updateCopyPlan(Long planId, BaseResult result) {
        FragmentActivity currentActivity = getActivity();
        // The Long is unboxed for the comparison, so only copies of this plan are reported.
        if (currentActivity != null && planId == mPlanId) {
            if (result.isSuccess()) {
                ToastUtils.show(currentActivity, currentActivity.getString(R.string.journey_copy) + "成功");
            } else {
                ToastUtils.show(currentActivity, currentActivity.getString(R.string.journey_copy) + "失败");
                ToastUtils.showResult(currentActivity, result);
            }
        }
    }

    public void updatePlanDetail(Long planId, PlanDetailResult result) {
        FragmentActivity currentActivity = getActivity();
        // Replies for other plans are ignored.
        if (currentActivity != null && planId == mPlanId) {
            if (result.isSuccess()) {
                // The fresh journey replaces the old one and the whole view is rebuilt from it.
                mJourney = new Journey(result.getData());
                flushWholeView();
            } else {
                mStateView.setState(StateView.ViewState.FAILED, true);
                ToastUtils.show(currentActivity, "行程检索失败");
                ToastUtils.showResult(currentActivity, result);
            }
        }
    }

    /**
     * 用当前行程刷新整个界面
     */
    private void flushWholeView() {
        // POSITION_NONE makes the ViewPager recreate every page whenever the data changes. Later
        // calls only swap in a new binder list.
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
            mPagerAdapter.setBinders(buildFragmentBinderList());
        }
        // Returns to the page saved by onNewResume, or page 0 when none was saved.
        mViewPager.setCurrentItem(getArguments().getInt("key_position"));
        // The indicator is rebound so its dots match the current page count.
        mPageIndicator.removeAllViews();
        mPageIndicator.setViewPager(mViewPager);
        mStateView.setState(StateView.ViewState.SUCCESS, true);
        // The total price is shown with a yuan sign in the bottom bar.
        mTvPrice.setText("￥" + mJourney.getTotalPrice());
        if (JourneyPermission.canEdit(mJourney) && mJourney.isGeetUserGroup()) {
            mActionJourneySetting.show();
        }
    }

    public void removeDay(Day day) {
        long id = day.getId();
        // The day is removed and the journey amended before its page is dropped by day id, and
        // then the indicator is rebound.
        mJourney.getDayList().remove(day);
        mJourney.amendDay();
        mPagerAdapter.removeBinder(id);
        mPageIndicator.removeAllViews();
        mPageIndicator.setViewPager(mViewPager);
    }

    public void onClickAddDay(View layoutNext, Day day) {
        // A null or empty day does nothing.
        int totalCount = day != null ? day.size() : 0;
        if (totalCount > 0) {
            mLayoutNext = layoutNext;
            // Stays disabled until updateCopyPlanDetail answers the matching request.
            layoutNext.setEnabled(false);
            Bundle args = getArguments();
            long addToPlanId = args.getLong("key_add_to_plan_id");
            long addToDayId = args.getLong("key_add_to_day_id");
            // Gathers the id of each item in the day as the copy source.
            ArrayList<Long> srcIds = new ArrayList<>(totalCount);
            for (int i = 0; i < totalCount; i++) {
                srcIds.add(day.get(i).getId());
            }
            EventBus2.getInstance().post(new CommandRequest(RequestType.COPY_PLAN_DETAIL,
                    makeCopyPlanDetailRequestId(addToPlanId, addToDayId), addToPlanId, addToDayId, srcIds));
        }
    }

    /**
     * 用户选择达人行程
     */
    private void userTalentJourney() {
        // Marks the group for reload on the next resume and pops two fragments.
        sFlushGroupFromNet = true;
        clearSomeFragment(2);
    }

    private static String makeCopyPlanDetailRequestId(long addToPlanId, long addToDayId) {
        // For example, plan 12 and day 3 give "p12d3".
        return String.format("p%dd%d", addToPlanId, addToDayId);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        int position = mViewPager.getCurrentItem();
        // Saves the visible page so flushWholeView returns to it after a reload.
        getArguments().putInt("key_position", position);
        /* 子fragment响应activity的onNewResume事件 */
        JourneyCardFragment jAdapter = (JourneyCardFragment) mPagerAdapter.getItem(position);
        jAdapter.onNewResume();
        // Reloads the plan when a talent journey was adopted, then resetSDate clears the flag.
        if (sFlushGroupFromNet) {
            reloadDataFromNetwork();
        }
        resetSDate();
    }

    /**
     * Holds the add-day button between its click and the reply.
     */
    private View mLayoutNext;
    private View mViewBottom;
    private TextView mTvPrice;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_next) {
                // Disabled until updateReplacePlan answers; the request pairs this plan with the
                // add-to plan from the arguments.
                mViewBottom.setEnabled(false);
                long addToPlanId = getArguments().getLong("key_add_to_plan_id");
                EventBus2.getInstance().post(new CommandRequest(RequestType.REPLACE_PLAN, mPlanId, addToPlanId));
            }
        }
    };

    private void resetSDate() {
        sFlushGroupFromNet = false;
    }
}
