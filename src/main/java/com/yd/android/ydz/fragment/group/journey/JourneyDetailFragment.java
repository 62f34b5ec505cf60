/*
 * Shows one travel plan as a list of days with their plan entries, fetched and changed through
 * EventBus2 commands. reloadData posts PLAN_DETAIL; the response comes back through the method
 * registered in onLoadCommandMap, which builds the Journey, fills the adapter and header, and
 * chooses between edit mode and the copy action. The adapter calls back through DayEventListener
 * for adding, deleting, reordering and opening entries, and most of these launch other fragments.
 * Three public static fields carry a chosen day, a city name and a reload flag across those
 * fragments; onNewResume applies them and then clears them.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.dialog.ConfirmDialog;
import com.yd.android.common.dialog.DialogBuilder;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.draglistview.DraggableExpandableListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.PlanEventListener;
import com.yd.android.ydz.adapter.journey.JourneyAdapter;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.component.JourneyChecker;
import com.yd.android.ydz.component.VoteDialog;
import com.yd.android.ydz.fragment.base.UserIntroFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

/**
 * Implements DayEventListener so that the JourneyAdapter built in onCreateContentView reports each
 * user action on a day or plan row back to this fragment.
 */
public class JourneyDetailFragment extends ActionBarFragment implements PlanEventListener.DayEventListener {

    private static final String TAG = "JourneyDetailFragment";

    private DraggableExpandableListView mListView;
    private StateView mStateView;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvAddress;
    private TextView mTvDate;
    private View mViewModify;

    /**
     * Holds mJourney once loaded; swaps and deletions change the journey first and then refresh
     * this adapter.
     */
    private JourneyAdapter mAdapter;

    //需要在从其他Fragment返回的时候进行判断的
    public static Day sChooseDay;
    /**
     * Read only in onNewResume, and applied to sChooseDay only when both are non-null.
     */
    public static String sChooseCityName;
    /**
     * When true at onNewResume, the whole plan is fetched again.
     */
    public static boolean sFlushJourneyFromNet;

    /**
     * Both ids come from the arguments; if there are none they keep the default 0.
     */
    private long mGroupId;
    private long mPlanId;
    /**
     * Null until the first successful PLAN_DETAIL response, so the drop-down menu is empty before
     * then.
     */
    private Journey mJourney;

    /**
     * Both actions start hidden; updatePlanDetail shows the invite action for editable journeys
     * and the copy action for all others.
     */
    private ActionItem mActionInviteFriend;
    private ActionItem mActionCopy;

    /**
     * Ids compared against whichItem in onDropDownMenuClicked and given to PopupItem in
     * onCreateDropDownMenu.
     */
    private static final int ACTION_EDIT = 0;
    private static final int ACTION_COPY = 1;
    private static final int ACTION_COMPLETE = 2;
    private static final int ACTION_OFFLINE_SAVE = 3;
    private static final int ACTION_SHARE = 4;

    /**
     * The keys used here must match those read back in onCreate.
     */
    public static BaseFragment instantiate(long groupId, long planId) {
        Bundle args = new Bundle();
        args.putLong("key_group_id", groupId);
        args.putLong("key_plan_id", planId);

        JourneyDetailFragment fragment = new JourneyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        mActionCopy = addImageAction(R.drawable.img_action_copy);
        mActionInviteFriend = addTextAction(R.string.help_complete_journey);

        mActionCopy.hide();
        mActionInviteFriend.hide();
    }

    @Override
    protected void onActionClick(ActionItem actionItem) {
        super.onActionClick(actionItem);

        if (actionItem == mActionCopy) {
            EventBus2.getInstance().post(new CommandRequest(RequestType.COPY_PLAN, mPlanId));
        } else if (actionItem == mActionInviteFriend) {
            launchFragment(GroupMemberFragment.instantiate(mGroupId, true));
        }
    }

    /**
     * Called on load for editable journeys and from the Edit menu item; the drag only starts from
     * a view with id layout_bottom inside a row.
     */
    private void doEditJourney() {
        // 增加拖动
        mAdapter.setEditMode(true);
        mListView.setDragStartViewId(R.id.layout_bottom);
    }

    @Override
    public void onDropDownMenuClicked(int whichItem, PopupItem button) {
        super.onDropDownMenuClicked(whichItem, button);

        switch (whichItem) {
            case ACTION_EDIT:
                doEditJourney();
                break;
            case ACTION_COPY:
                EventBus2.getInstance().post(new CommandRequest(RequestType.COPY_PLAN, mPlanId));
                break;
            default:
                break;
        }
    }

    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        Collection<PopupItem> dropDownMenu = null;
        if (mJourney != null) {
            dropDownMenu = new ArrayList<>();
            if (JourneyChecker.canEdit(mJourney)) {
                dropDownMenu.add(new PopupItem(ACTION_EDIT, 0, R.string.journey_edit));
            }
            dropDownMenu.add(new PopupItem(ACTION_COPY, 0, R.string.journey_copy));
        }

        return dropDownMenu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mGroupId = args.getLong("key_group_id");
            mPlanId = args.getLong("key_plan_id");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Clears static values left by an earlier instance, so a stale day or city is not applied
        // on the next resume.
        resetSDate();

        setTitle(R.string.journey);
        mStateView = (StateView) inflater.inflate(R.layout.journey_detail_stateview, container, false);
        // Retry shows the loading state again before re-requesting, and updatePlanDetail later
        // replaces it with SUCCESS or FAILED.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING);
                reloadData();
            }
        });

        mListView = (DraggableExpandableListView) mStateView.findViewById(R.id.listview);
        // The header is inflated against the list for its layout params but not attached. It is
        // added as a non-selectable header before setAdapter, which older ListView versions
        // require.
        View headView = inflater.inflate(R.layout.journey_detail_header, mListView, false);
        mIvAvatar = (ImageView)headView.findViewById(R.id.iv_avatar);
        mTvName = (TextView)headView.findViewById(R.id.tv_name);
        mTvAddress = (TextView)headView.findViewById(R.id.tv_address);
        mTvDate = (TextView)headView.findViewById(R.id.tv_date);
        mViewModify = headView.findViewById(R.id.layout_modify);
        mViewModify.setOnClickListener(mOnClickListener);

        mListView.addHeaderView(headView, null, false);

        mAdapter = new JourneyAdapter(getActivity(), this);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 不处理分组点击事件，用来取消ExpandableListView的默认行为
                return true;
            }
        });

        mStateView.setState(StateView.ViewState.LOADING);

        // Reorders plans within one day, saves the new order locally, then sends the full ordered
        // id list to the server.
        mListView.setDropListener(new DraggableExpandableListView.DropListener() {
            @Override
            public void drop(int groupPosition, int from, int initPosition, int to) {
                // The last child row of a group is left out, so plans occupy child positions 0 to
                // count-1. For example, 4 children give count 3.
                int count = mAdapter.getChildrenCount(groupPosition) - 1;

                // A drop past the last plan is clamped. With count 3, a drop at to=3 becomes to=2.
                if (to >= count) {
                    to = count - 1;
                }

                if (from >= 0 && to < count) {
                    mJourney.swapPlan(groupPosition, from, to);
                    mAdapter.notifyDataSetChanged();
                    Day day = mJourney.getDay(groupPosition);

                    // Collects the day's plan ids in their order after the swap, and
                    // DRAG_PLAN_DETAIL sends them; the result is shown by updateDragPlanDetails.
                    ArrayList<Long> ids = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        ids.add(day.get(i).getId());
                    }

                    EventBus2.getInstance().post(new CommandRequest(RequestType.DRAG_PLAN_DETAIL, ids));
                }
            }
        });

        return mStateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the plans tapped for deletion when the view goes away.
        PlanViewHolder.clearClickedCounts();
    }

    /**
     * Only expands every group, from the last to the first. Callers must set or change the journey
     * data before calling it.
     */
    private void flushDataAndExpandAll() {
        for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
            mListView.expandGroup(i);
        }
    }

    /**
     * The response arrives as UPDATE_PLAN_DETAIL and is handled by updatePlanDetail.
     */
    private void reloadData() {
        EventBus2.getInstance().post(new CommandRequest(RequestType.PLAN_DETAIL, mGroupId, mPlanId));
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        reloadData();
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);

        commandMap.put(RequestType.UPDATE_PLAN_DETAIL, ReflectUtils.findMethod(getClass(),
                "updatePlanDetail", Long.class, PlanDetailResult.class));
        commandMap.put(RequestType.UPDATE_COPY_PLAN,
                ReflectUtils.findMethod(getClass(), "updateCopyPlan", Long.class, BaseResult.class));
        commandMap.put(RequestType.UPDATE_DRAG_PLAN_DETAIL,
                ReflectUtils.findMethod(getClass(), "updateDragPlanDetails", BaseResult.class));
        commandMap.put(RequestType.UPDATE_DELETE_DETAIL_PLAN,
                ReflectUtils.findMethod(getClass(), "updateDeleteDetailPlan", BaseResult.class));
    }

    /**
     * The boxed result is unboxed for comparison with mPlanId, so copy results for other plans are
     * ignored; nothing happens if the fragment is detached.
     */
    public void updateCopyPlan(Long result, BaseResult data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result == mPlanId) {
                if (data.isSuccess()) {
                    ToastUtils.show(activity, activity.getString(R.string.journey_copy) + "成功");
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.journey_copy) + "失败");
                    ToastUtils.showResultError(activity, data);
                }
            }
        }
    }

    /**
     * Reports the outcome of DELETE_DETAIL_PLAN posted by onDeletePlan; the row has already been
     * removed locally either way.
     */
    public void updateDeleteDetailPlan(BaseResult data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (data.isSuccess()) {
                ToastUtils.show(activity, "子行程删除成功");
            } else {
                ToastUtils.show(activity, "子行程删除失败");
                ToastUtils.showResultError(activity, data);
            }
        }
    }

    /**
     * Reports the outcome of DRAG_PLAN_DETAIL. A failure only shows a toast, and the local order
     * stays as it was dragged.
     */
    public void updateDragPlanDetails(BaseResult data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (data.isSuccess()) {
                ToastUtils.show(activity, "更新排序成功");
            } else {
                ToastUtils.show(activity, "更新排序失败");
                ToastUtils.showResultError(activity, data);
            }
        }
    }

    /**
     * Handles only responses for mPlanId while attached. Success rebuilds the journey, expands all
     * days and fills the header; failure switches the view to FAILED so the retry listener can
     * fire.
     */
    public void updatePlanDetail(Long result, PlanDetailResult data) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result == mPlanId) {
                if (data.isSuccess()) {
                    mJourney = new Journey(data.getData());
                    mAdapter.setJourney(mJourney);
                    flushDataAndExpandAll();
                    flushHeadView();
                    mStateView.setState(StateView.ViewState.SUCCESS);

                    if (JourneyChecker.canEdit(mJourney)) {
                        mActionInviteFriend.show();
                        doEditJourney();
                        // For an editable plan with no content, a first day dated at the start
                        // date is created at once, and the user is asked for its city.
                        if (data.isEmpty()) {
                            onCreateDay(0);
                            chooseFirstDayCity(mJourney.getDay(0));
                        }
                    } else {
                        mActionCopy.show();
                    }
                } else {
                    mStateView.setState(StateView.ViewState.FAILED);
                    ToastUtils.show(activity, "行程检索失败");
                    ToastUtils.showResultError(activity, data);
                }
            }
        }
    }

    /*
     * 选中最开始一天的城市
     */
    private void chooseFirstDayCity(final Day day) {
        // The current place is read once and captured, so the OK button sets the name shown in the
        // message.
        final PlaceInfo location = AppContext.currentPlace;
        if (location == null || StringUtils.isEmpty(location.getName())) {
            // With no located city, the only choice offered is to open the city chooser for this
            // day.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "请选择Day1所在的城市",
                    new DialogBuilder.DialogActionListener<ConfirmDialog>() {
                        @Override
                        public void onAction(ConfirmDialog dialogBuild) {
                            onChooseCity(day);
                        }
                    }, null);
            dialog.setTitle(R.string.title_warm_prompt);
            dialog.show();
        } else {
            // With a located city, the choose_city button opens the chooser, and default_ok sets
            // the located name on the day directly.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                    String.format("系统定位您在%s，是否确定", location.getName()), R.string.choose_city,
                    new DialogBuilder.DialogActionListener<ConfirmDialog>() {

                        @Override
                        public void onAction(ConfirmDialog dialogBuild) {
                            onChooseCity(day);
                        }
                    }, R.string.default_ok, new DialogBuilder.DialogActionListener<ConfirmDialog>() {
                @Override
                public void onAction(ConfirmDialog dialogBuild) {
                    day.setCity(location.getName());
                    mAdapter.notifyDataSetChanged();
                }
            });
            dialog.setTitle(R.string.title_warm_prompt);
            dialog.show();
        }
    }

    /**
     * With no plan info, placeholder text is shown and the modify entry is hidden, so
     * mOnClickListener is never reached without plan info.
     */
    private void flushHeadView() {

        UserIntroFragment.flushAvatarNickView(mJourney.getCreater(), mIvAvatar, null);

        PlanInfo plan = mJourney.getPlanInfo();
        if (plan == null) {
            mTvName.setText("Null");
            mTvAddress.setText("Null");
            mTvDate.setText("出发 ");
            mViewModify.setVisibility(View.GONE);
        } else {
            mTvName.setText(plan.getName());
            mTvAddress.setText(plan.getDestination());
            mTvDate.setText("出发 " +TimeUtils2.formatDate(plan.getStartDate()));
            // The modify entry is visible only for journeys JourneyChecker allows editing.
            mViewModify.setVisibility(JourneyChecker.canEdit(mJourney) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the journey edit screen with the current plan info; on return, sFlushJourneyFromNet
     * decides whether onNewResume reloads.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchFragment(EditJourneyFragment.instantiate(mGroupId, mJourney.getPlanInfo()));
        }
    };

    @Override
    public void onCreateFlights(Day day) {
        doCreatePlan(day, GlobalType.FLIGHTS);
    }

    @Override
    public void onCreateHotel(Day day) {
        doCreatePlan(day, GlobalType.HOTEL);
    }

    @Override
    public void onCreateMeal(Day day) {
        doCreatePlan(day, GlobalType.MEAL);
    }

    @Override
    public void onCreateSpot(Day day) {
        doCreatePlan(day, GlobalType.SPOT);
    }

    /**
     * A day with an empty city blocks creation with a hint toast. Flights go to flight search,
     * which also needs the day's date and the plan's departure; every other type opens
     * EditPlanFragment.
     */
    private void doCreatePlan(Day day, int planType) {
        String address = day.getCity();
        if (StringUtils.isEmpty(address)) {
            ToastUtils.show(getActivity(), R.string.hint_select_address);
        } else if(planType == GlobalType.FLIGHTS) {
            launchFragment(SearchFlightFragment.instantiate(mGroupId, mPlanId, planType,
                    day.getDay(), day.getId(), address, day.getDateMs(),
                    mJourney.getPlanInfo().getDeparture()));
        } else {
            launchFragment(EditPlanFragment.instantiate(mGroupId, mPlanId, planType,
                    day.getDay(), day.getId(), address));
        }
    }

    @Override
    public void onCreateTraffic(Day day) {
        doCreatePlan(day, GlobalType.TRAFFIC);
    }

    @Override
    public void onCreateEvent(Day day) {
        doCreatePlan(day, GlobalType.EVENT);
    }

    @Override
    public void onCreateShopping(Day day) {
        doCreatePlan(day, GlobalType.SHOPPING);
    }

    @Override
    public void onCreateDay(int day) {
        long date = mJourney.getPlanInfo().getStartDate();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.add(Calendar.DAY_OF_YEAR, day);

        Day tmp = new Day(0, day, c.getTimeInMillis(), "", 0);
        // The day is added only to the local journey; no command is posted here.
        mJourney.addDay(tmp);
        flushDataAndExpandAll();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onGroupActionClick(PlanEventListener.GroupItem groupItem) {
        int position = groupItem.getPosition();
        if (mListView.isGroupExpanded(position)) {
            mListView.collapseGroup(position);
            groupItem.setExpanded(false);
        } else {
            // 系统支持时使用带动画的展开
            if (DeviceUtils.hasIceCreamSandwich()) {
                mListView.expandGroup(position, true);
            } else {
                mListView.expandGroup(position);
            }
            groupItem.setExpanded(true);
        }
    }

    @Override
    public void onCreateNewVote(PlanViewHolder planItem) {
        UserSession session = UserSession.getCurrent();
        // Voting needs a signed-in session. Without one, the login screen opens instead of the
        // dialog.
        if (session == null) {
            EntryNavigator.openAccount(getActivity());
        } else {
            // The dismiss listener saves the vote item however the dialog is closed.
            VoteDialog voteDialog = new VoteDialog(getActivity());
            voteDialog.setOnDismissListener(mOnDismissListener);
            voteDialog.setPlanItem(planItem);
            voteDialog.showWith(planItem.getContent());
        }
    }

    @Override
    public void onDeletePlan(Day day, Plan plan) {

        day.remove(plan);
        mAdapter.setJourney(mJourney);

        if (plan.getId() != 0) {
            EventBus2.getInstance().post(new CommandRequest(RequestType.DELETE_DETAIL_PLAN, plan));
        }
    }

    @Override
    public void onChooseCity(Day day) {
        sChooseDay = day;
        launchFragment(SimpleChooseCityFragment.instantiate(mJourney.getPlanInfo().getDestination()));
    }

    @Override
    public void onClickedPlan(boolean fromHost, Plan plan) {
        if (fromHost) {
            if (plan.getTypeId() == GlobalType.FLIGHTS) {
                long date = mJourney.getPlanInfo().getStartDate();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(date);
                c.add(Calendar.DAY_OF_YEAR, plan.getDay());
                launchFragment(SearchFlightFragment.instantiate(plan, c.getTimeInMillis()));
            } else {
                launchFragment(EditPlanFragment.instantiate(plan));
            }
        } else {
            UserSession session = UserSession.getCurrent();
            if (session != null) {
                launchFragment(PlanCommentFragment.instantiate(0, mJourney.getCreater(),
                        plan, getString(R.string.journey_detail), false,
                        true, false));
            } else {
                ToastUtils.show(getActivity(), R.string.please_login_first);
            }
        }
    }

    @Override
    public void onClickedComment(boolean fromHost, Plan plan) {
        if (!fromHost) {
            UserSession session = UserSession.getCurrent();
            if (session != null) {
                launchFragment(PlanCommentFragment.instantiate(0, mJourney.getCreater(),
                        plan, getString(R.string.journey_detail), true,
                        true, false));
            } else {
                ToastUtils.show(getActivity(), R.string.please_login_first);
            }
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sChooseDay != null && sChooseCityName != null) {
            sChooseDay.setCity(sChooseCityName);
            mAdapter.notifyDataSetChanged();
        }

        if (sFlushJourneyFromNet) {
            mStateView.setState(StateView.ViewState.LOADING);
            reloadData();
        }
        resetSDate();
    }

    /**
     * Clears all three static fields; it runs when the view is created and at the end of each
     * onNewResume.
     */
    private void resetSDate() {
        sChooseDay = null;
        sChooseCityName = null;
        sFlushJourneyFromNet = false;
    }

    /**
     * The cast holds because this listener is only attached to a VoteDialog in onCreateNewVote.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            ((VoteDialog) dialog).getVoteItem().save();
        }
    };
}
