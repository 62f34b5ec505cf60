/*
 * Shows one day of a journey as a draggable list of plans, with its settings read from the
 * arguments packed by instantiate. Edit actions appear only when the show type and cost type are
 * 0, the card is editable and the day is unpaid. Reordering posts a DRAG_PLAN_DETAIL command, and
 * command results come back through the methods registered in onLoadCommandMap. Deleting and
 * unlocking a day go through DeleteDayCallback and UnlockDayCallback, which call back into
 * updateRemoveJourneyArrange and updateModifyJourneyArrange. Successful changes raise static
 * refresh flags on the group and journey home fragments, and a plan left in the static
 * sAddFromLocal is merged into the matching day on resume.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.dialog.ListDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.draglistview.DraggableListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.group.TalentOneDayGroupFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.journey.adapter.PlanListAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 单日行程列表 */
public class JourneyCardFragment extends BaseFragment {

    private TextView mTvDay;

    private TextView mTvCity;

    private ImageView mIvDeleteDay;

    /**
     * Package-private so the callbacks can reach it. It is disabled while a paid-group search is
     * in flight.
     */
    ImageView mIvActionPlan;

    private DraggableListView mListView;

    private PlanListAdapter mAdapter;

    /**
     * Group, plan and day are package-private because DeleteDayCallback and UnlockDayCallback read
     * them to build their requests.
     */
    long mGroupId;

    long mPlanId;

    Day mDay;

    private boolean mEditable;

    /**
     * Holds the price and the next-day button. It is visible only when the show type is 1.
     */
    private View mLayoutBottom;

    private TextView mTvPrice;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs mAdapter and mListView to exist, so it is first called after setAdapter. It is called
     * again after an unlock changes the paid state.
     */
    private void flushListViewEditable() {
        // A paid day hides the actions even on an editable card. For example, editable true, both
        // types 0 and paid 1 gives false.
        final boolean showActions = wholeCanEditable() && mDay.getPaid() == 0;
        mAdapter.setShowActions(showActions);
        mListView.setDragStartViewId(showActions ? R.id.iv_adjust : R.id.tag_view_holder);
    }

    /**
     * Without arguments this falls back to 0, the normal per-day layout.
     */
    private int getShowPlanType() {
        return getArguments() != null ? getArguments().getInt("key_show_type", 0) : 0;
    }

    private int getCostType() {
        return getArguments() != null ? getArguments().getInt("key_cost_type", 0) : 0;
    }

    /**
     * All three conditions must hold. Show type 1 or any non-zero cost type makes the card
     * read-only regardless of key_editable.
     */
    private boolean wholeCanEditable() {
        return getShowPlanType() == 0 && getCostType() == 0 && mEditable;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            mGroupId = args.getLong("gid");
            mPlanId = args.getLong("key_plan_id");
            mDay = (Day) args.getSerializable("key_day");
            mEditable = args.getBoolean("key_editable");
        }
        // Clears the shared sAddFromLocal if it belongs to this card's day, so a plan left from
        // earlier is not added on the next resume.
        resetSDate();
        final View view = inflater.inflate(R.layout.card_journey_listview, container, false);

        mTvDay = (TextView) view.findViewById(R.id.tv_day);
        mTvCity = (TextView) view.findViewById(R.id.tv_city);
        mIvDeleteDay = (ImageView) view.findViewById(R.id.iv_delete_day);
        mIvActionPlan = (ImageView) view.findViewById(R.id.iv_action_plan);

        mListView = (DraggableListView) view.findViewById(R.id.listview);
        mLayoutBottom = view.findViewById(R.id.layout_bottom);
        mTvPrice = (TextView) mLayoutBottom.findViewById(R.id.tv_price);
        mLayoutBottom.findViewById(R.id.layout_next).setOnClickListener(mOnClickListener);

        mIvDeleteDay.setOnClickListener(mOnClickListener);
        mIvActionPlan.setOnClickListener(mOnClickListener);

        // The adapter is built before flushListViewEditable, which calls into it.
        mAdapter = new PlanListAdapter(mDay);
        mListView.setAdapter(mAdapter);
        flushListViewEditable();
        mListView.setDropListener(new DraggableListView.DropListener() {
            @Override
            public void drop(final int position, final int targetPosition) {
                // A drop back onto the same position sends no command.
                if (position != targetPosition) {
                    final PlanListAdapter adapter = mAdapter;
                    adapter.movePlan(position, targetPosition);
                    final Day day = mDay;
                    // The ids are read from mDay after movePlan, one per plan. The posted list
                    // therefore has dayCount entries, in the day's order at that moment.
                    final int dayCount = day.size();
                    final ArrayList<Long> itemList = new ArrayList<Long>(dayCount);
                    for (int i = 0; i < dayCount; i++) {
                        itemList.add(day.get(i).getId());
                    }
                    // 拖动后按新顺序提交当天的行程 id
                    EventBus2.getInstance().post(new CommandRequest(RequestType.DRAG_PLAN_DETAIL, itemList));
                }
            }
        });
        // Show type 1 turns the card into a summary. The key_title text goes in the city field,
        // the day label is blank, and the price bar replaces the delete and action buttons.
        if (getShowPlanType() == 1) {
            final String totalBudget = getArguments().getString("key_title");
            mTvDay.setText(null);
            mTvCity.setText(totalBudget);
            mIvActionPlan.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            mIvDeleteDay.setVisibility(View.INVISIBLE);
            // The day's price is shown with a yuan sign prefix.
            mTvPrice.setText("￥" + mDay.getPrice());
        } else {
            // getDay() is zero-based, so 0 shows "DAY 01" and 9 shows "DAY 10".
            mTvDay.setText(String.format("DAY %02d", mDay.getDay() + 1));
            mTvCity.setText(mDay.getCity());
            // The delete button uses INVISIBLE rather than GONE, so it keeps its space in the
            // header.
            mIvDeleteDay.setVisibility(wholeCanEditable() ? View.VISIBLE : View.INVISIBLE);
            flushActionViewWhenNotTalentRecommend();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The raw position includes header rows, so it is mapped to an adapter index
                // first. Only non-negative indexes are opened.
                final int dataPosition = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
                if (dataPosition >= 0) {
                    if (UserSession.getCurrentUser() != null) {
                        // The detail screen is allowed to edit under the same rule that shows the
                        // list actions.
                        launchFragment(PlanCommentFragment.instantiate(mDay.getDateMs(), (User) getArguments().getSerializable("key_user_info")//
                                , mDay.get(dataPosition), getString(R.string.journey_detail), false, true, wholeCanEditable() && mDay.getPaid() == 0));
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.please_login_first);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Hides the price bar and shows the action button only for an editable card. An unpaid day
     * gets an orange add icon; a paid day gets a grey lock icon, whose click offers unlocking.
     */
    private void flushActionViewWhenNotTalentRecommend() {
        mLayoutBottom.setVisibility(View.GONE);
        mIvActionPlan.setVisibility(wholeCanEditable() ? View.VISIBLE : View.GONE);
        if (mDay.getPaid() == 0) {
            mIvActionPlan.setImageResource(R.drawable.img_add_white_big);
            mIvActionPlan.setBackgroundResource(R.color.orange);
        } else {
            mIvActionPlan.setImageResource(R.drawable.img_journey_lock);
            mIvActionPlan.setBackgroundResource(R.color.lighter_gray_text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void flushDataAndExpandAll() {

    }

    @Override
    protected void onLoadCommandMap(final Map<RequestType, Method> map) throws NoSuchMethodException {
        // Each entry maps a command result to a method found by name and parameter types. Renaming
        // these methods or changing their parameters breaks the lookup and raises
        // NoSuchMethodException here.
        super.onLoadCommandMap(map);
        map.put(RequestType.UPDATE_DELETE_DETAIL_PLAN, ReflectUtils.findMethod(getClass(), "updateDeleteDetailPlan", BaseResult.class));
        map.put(RequestType.UPDATE_DRAG_PLAN_DETAIL, ReflectUtils.findMethod(getClass(), "updateDragPlanDetails", BaseResult.class));
        map.put(RequestType.UPDATE_SEARCH_PAID_GROUP, ReflectUtils.findMethod(getClass(), "updateSearchPaidGroup", String.class, GroupInfoListResult.class));
    }

    /**
     * Result handler for UnlockDayCallback. It does nothing once the fragment is detached. On
     * success, the paid state is copied from the first sent item, then the action button and list
     * actions are redrawn. A null or empty list leaves the view as it was.
     */
    final void updateModifyJourneyArrange(final List<PlanInfo.ArrangeItem> itemList, final BaseResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                final int itemCount = itemList != null ? itemList.size() : 0;
                if (itemCount > 0) {
                    final PlanInfo.ArrangeItem arrange = itemList.get(0);
                    mDay.setPaid(arrange.getPaid());
                    flushActionViewWhenNotTalentRecommend();
                    flushListViewEditable();
                }
            } else {
                ToastUtils.showText(activity, "修改行程失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * The search result may reach every card, so only the card whose sid equals the class name
     * plus its day id handles it. For example, day id 42 matches "JourneyCardFragment42".
     */
    public void updateSearchPaidGroup(final String sid, final GroupInfoListResult result) {
        if (getActivity() != null && StringUtils.isEqual(JourneyCardFragment.class.getSimpleName() + mDay.getId(), sid)) {
            // Re-enables the button that the click handler disabled before posting
            // SEARCH_PAID_GROUP.
            mIvActionPlan.setEnabled(true);
            final ArrayList groups = result.getInnerDataList();
            // With matching groups, the user picks between a talent plan (item id 0, which
            // receives the groups) and a custom plan (item id 1). With no groups, the custom-plan
            // screen opens at once.
            if (groups != null && !groups.isEmpty()) {
                ArrayList<PopupItem> popupItems = new ArrayList<PopupItem>();
                final PopupItem item1 = new PopupItem(0, R.drawable.img_add_plan_talent, R.string.add_plan_talent);
                final PopupItem item2 = new PopupItem(1, R.drawable.img_add_plan_custom, R.string.add_plan_custom);
                popupItems.add(item1);
                popupItems.add(item2);
                final ListDialog<PopupItem> dialog = new ListDialog<PopupItem>(getActivity(), popupItems);
                dialog.setSelectionListener(new PopupItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupItem item, int position) {
                        dialog.dismiss();
                        if (item.getId() == 0) {
                            launchFragment(TalentOneDayGroupFragment.instantiate(groups, mPlanId, mDay));
                        } else {
                            launchFragment(AddPlanChooseTypeFragment.instantiate(mGroupId, mPlanId, mDay, getArguments().getString("key_start_city")));
                        }
                    }
                });
                dialog.setTitle("选择添加类型:");
                dialog.show();
            } else {
                launchFragment(AddPlanChooseTypeFragment.instantiate(mGroupId, mPlanId, mDay, getArguments().getString("key_start_city")));
            }
        }
    }

    /**
     * A null result counts as a failure. On success the parent, which must be a
     * JourneyCardDetailFragment for the cast to work, removes this card's day.
     */
    final void updateRemoveJourneyArrange(final BaseResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result != null && result.isSuccess()) {
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                ((JourneyCardDetailFragment) getParentFragment()).removeDay(mDay);
            } else {
                ToastUtils.showText(activity, "删除该天所有行程失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * Result of a plan deletion. Success only raises the refresh flags, and failure shows a toast
     * plus the shared error handling.
     */
    public void updateDeleteDetailPlan(final BaseResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            } else {
                ToastUtils.showText(activity, "子行程删除失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * Result of the reorder sent by the drop listener. The list was already reordered locally
     * before the request, and this handler does not change it.
     */
    public void updateDragPlanDetails(final BaseResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            } else {
                ToastUtils.showText(activity, "更新排序失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    private String makeModifyRequestId() {
        return "id" + mDay.getId();
    }

    /**
     * sAddFromLocal is applied only when the plan belongs to this card's day. It is cleared only
     * by the card whose day it belongs to.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        // The static is read once into a local so the check and the add use the same plan.
        final Plan addedPlan = sAddFromLocal;
        if (addedPlan != null && addedPlan.getDayId() == mDay.getId()) {
            addOrUpdatePlan(addedPlan);
        }
        resetSDate();
    }

    /**
     * Adds a plan built by constructPlanFromPlan. If indexOf finds an equal plan, the new one
     * replaces it at the same index; otherwise it is appended. For example, with day [A, B] and a
     * plan equal to B, index 1 is replaced and the size stays 2; a new plan makes the size 3.
     */
    private void addOrUpdatePlan(final Plan addedPlan) {
        final Plan p = Journey.constructPlanFromPlan(addedPlan);
        final int index = mDay.indexOf(p);
        if (index >= 0) {
            mDay.remove(index);
            mDay.add(index, p);
        } else {
            mDay.add(p);
        }
        // The list only redraws after this notify call.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The null check on mDay is needed because this runs in onCreateView even when no arguments
     * supplied a day.
     */
    private void resetSDate() {
        final Plan plan = sAddFromLocal;
        if (plan != null && mDay != null && plan.getDayId() == mDay.getId()) {
            sAddFromLocal = null;
        }
    }

    /**
     * Static, so one slot is shared by every card.
     */
    public static Plan sAddFromLocal;

    /**
     * Packs every argument under the keys that onCreateView and the click handlers read back. The
     * day and user are stored as Serializable.
     */
    public static JourneyCardFragment instantiate(User userInfo, final long groupId, final long planId, final Day day, final boolean editable, final int showType, final String title, final int costType, final String startCity) {
        final Bundle args = new Bundle();
        args.putLong("gid", groupId);
        args.putLong("key_plan_id", planId);
        args.putBoolean("key_editable", editable);
        args.putSerializable("key_day", day);
        args.putSerializable("key_user_info", userInfo);
        args.putString("key_title", title);
        args.putInt("key_show_type", showType);
        args.putInt("key_cost_type", costType);
        args.putString("key_start_city", startCity);
        final JourneyCardFragment fragment = new JourneyCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            if (id == R.id.iv_delete_day) {
                // DeleteDayCallback receives the clicked view so it can show its network toast.
                final MessageDialog dialog = new MessageDialog(v.getContext(), "确定要删除该天的所有行程吗？", new DeleteDayCallback(JourneyCardFragment.this, v), null);
                dialog.show();
            } else if (id == R.id.iv_action_plan) {
                // For an unpaid day, an empty day with a network first searches paid groups by
                // city. Otherwise the custom add screen opens directly. A paid day instead asks
                // for confirmation to unlock.
                if (mDay.getPaid() == 0) {
                    final boolean noPlan = mDay.isEmpty();
                    if (noPlan && AppContext.NetworkUtils.isNetworkAvailable()) {
                        // Disabling the button blocks repeated searches until
                        // updateSearchPaidGroup re-enables it.
                        mIvActionPlan.setEnabled(false);
                        EventBus2.getInstance().post(new CommandRequest(RequestType.SEARCH_PAID_GROUP, JourneyCardFragment.class.getSimpleName() + mDay.getId(), mDay.getCity()));
                    } else {
                        launchFragment(AddPlanChooseTypeFragment.instantiate(mGroupId, mPlanId, mDay, getArguments().getString("key_start_city")));
                    }
                } else {
                    // Once confirmed, UnlockDayCallback sends the change and reports back through
                    // updateModifyJourneyArrange.
                    MessageDialog dialog = new MessageDialog(getActivity(), "解锁后，该天的行程不再支持在线购买，是否确认要解锁？", new UnlockDayCallback(JourneyCardFragment.this), null);
                    dialog.show();
                }
            } else if (id == R.id.layout_next) {
                ((JourneyCardDetailFragment) getParentFragment()).onClickAddDay(v, mDay);
            }
        }
    };

}
