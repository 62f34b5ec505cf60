/*
 * Shows one journey day as a card: a header with the day number and city (or a title), a draggable
 * list of that day's plans, and buttons to delete the day, add or unlock plans, or go on to the
 * next day. instantiate packs everything into the arguments, and onCreateView copies them into
 * fields before building the view. User actions post CommandRequests on EventBus2, and their
 * results come back through the handlers that onLoadCommandMap registers by reflection. Most
 * handlers first check a request id built from the day id. Two static fields are shared:
 * NewGroupHomeFragment.sFlushGroupFromNet is set when a change is posted or succeeds, and
 * sAddFromLocal brings in a plan made elsewhere, which is applied when the card resumes.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.dialog.ConfirmDialog;
import com.yd.android.common.dialog.DialogBuilder;
import com.yd.android.common.dialog.ListDialog;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.draglistview.DraggableListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.JourneyDayAdapter;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.fragment.group.TalentOneDayGroupFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 卡片式的行程明细
 */
public class JourneyCardFragment extends BaseFragment {

    /**
     * Static hand-off slot for a plan created on another screen. It is read in onNewResume only by
     * the card whose day id equals the plan's getDayId(), and it is reset when a view is created
     * and after that card's resume.
     */
    public static Plan sAddFromLocal;

    /**
     * Which view starts a drag depends on edit rights; flushListViewEditable switches it between
     * the adjust handle and a holder view.
     */
    private DraggableListView mListView;
    private TextView mTvPrice;
    private ImageView mIvDeleteDay;
    private ImageView mIvActionPlan;
    private TextView mTvDay;
    private TextView mTvCity;
    private View mLayoutBottom;
    /**
     * These fields start at their defaults and are filled from the arguments in onCreateView; the
     * adapter is built around the same mDay object.
     */
    private long mGroupId;
    private long mPlanId;
    private Day mDay;
    private JourneyDayAdapter mAdapter;
    private boolean mEditable;

    /**
     * One listener is shared by the delete button, the action button and the bottom next layout,
     * and it dispatches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_delete_day: {
                    ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), "确定要删除该天的所有行程吗？",
                            new DialogBuilder.DialogActionListener<ConfirmDialog>() {
                                @Override
                                public void onAction(ConfirmDialog dialog) {
                                    // Without a network the day is left alone and only a toast is
                                    // shown. The request id is the class simple name plus the day
                                    // id, the same key updateRemoveJourneyArrange checks.
                                    if (NetworkUtils.isNetworkAvailable()) {
                                        List<PlanInfo.RemoveArrangeItem> items = new ArrayList<>();
                                        items.add(new PlanInfo.RemoveArrangeItem(mPlanId, mDay.getId()));
                                        EventBus2.getInstance().post(new CommandRequest(RequestType.REMOVE_JOURNEY_ARRANGE,
                                                JourneyCardFragment.class.getSimpleName() + mDay.getId(), items));
                                        // The flush flag is raised as soon as the removal is
                                        // posted, before any result arrives.
                                        NewGroupHomeFragment.sFlushGroupFromNet = true;
                                    } else {
                                        ToastUtils.show(v.getContext(), R.string.network_unavailable);
                                    }
                                }
                            }, null
                    );
                    confirmDialog.show();
                    break;
                }
                case R.id.iv_action_plan: {
                    // A paid value of 0 means the day is unlocked, so the button adds a plan; any
                    // other value means locked, so the button offers to unlock.
                    if (mDay.getPaid() == 0) {
                        // An empty day with a network first searches the day's city for paid
                        // groups. The button stays disabled until updateSearchPaidGroup enables it
                        // again. A non-empty day, or an offline one, goes straight to the add-plan
                        // screen.
                        if (mDay.isEmpty() && NetworkUtils.isNetworkAvailable()) {
                            mIvActionPlan.setEnabled(false);
                            EventBus2.getInstance().post(new CommandRequest(RequestType.SEARCH_PAID_GROUP,
                                    JourneyCardFragment.class.getSimpleName() + mDay.getId(), mDay.getCity()));
                        } else {
                            launchFragment(AddPlanChooseTypeFragment
                                    .instantiate(mGroupId, mPlanId, mDay, getArguments().getString("key_start_city")));
                        }
                    } else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                                "解锁后，该天的行程不再支持在线购买，是否确认要解锁？",
                                new DialogBuilder.DialogActionListener<ConfirmDialog>() {
                                    @Override
                                    public void onAction(ConfirmDialog dialog) {
                                        List<PlanInfo.ArrangeItem> items = new ArrayList<>();
                                        // The last argument 0 is the new paid value;
                                        // updateModifyJourneyArrange later copies it from this
                                        // first item into mDay.
                                        items.add(new PlanInfo.ArrangeItem(mPlanId, mDay.getId(), mDay.getCity(), 0));
                                        EventBus2.getInstance().post(new CommandRequest(RequestType.MODIFY_JOURNEY_ARRANGE,
                                                makeModifyRequestId(), items));
                                    }
                                }, null
                        );
                        confirmDialog.show();
                    }
                    break;
                }
                case R.id.layout_next: {
                    ((JourneyCardDetailFragment) getParentFragment()).onClickAddDay(v, mDay);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds a card whose state lives entirely in the argument bundle. The day and user are stored
     * as Serializable, so they survive fragment recreation. showPlanType 1 selects title-and-price
     * mode, and any non-zero showPlanType or costType turns editing off.
     */
    public static JourneyCardFragment instantiate(User userInfo, long groupId, long planId, Day data, boolean editable,
                                                  int showPlanType, String title, int costType, String startCity) {
        Bundle args = new Bundle();
        args.putLong("key_group_id", groupId);
        args.putLong("key_plan_id", planId);
        args.putBoolean("key_editable", editable);
        args.putSerializable("key_day", data);
        args.putSerializable("key_user_info", userInfo);
        args.putString("key_title", title);
        args.putInt("key_show_type", showPlanType);
        args.putInt("key_cost_type", costType);
        args.putString("key_start_city", startCity);
        JourneyCardFragment fragment = new JourneyCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 刷新允许拖动的区域
     */
    private void flushListViewEditable() {
        boolean editable;
        // Dragging needs the whole card to be editable and the day to be unpaid. For example, show
        // type 0, cost type 0, editable true and paid 1 gives false, so dragging is off.
        if (wholeCanEditable() && mDay.getPaid() == 0) {
            editable = true;
        } else {
            editable = false;
        }
        mAdapter.setEditable(editable);
        //只有可以编辑才允许出现调序条
        mListView.setDragStartViewId(editable ? R.id.iv_adjust : R.id.tag_view_holder);
    }

    /**
     * Both getters fall back to 0 when there are no arguments; 0 is the value that allows editing.
     */
    private int getShowPlanType() {
        return getArguments() != null ? getArguments().getInt("key_show_type", 0) : 0;
    }

    private int getCostType() {
        return getArguments() != null ? getArguments().getInt("key_cost_type", 0) : 0;
    }

    /**
     * All three must hold: normal show type, cost type 0, and the editable flag from the
     * arguments.
     */
    private boolean wholeCanEditable() {
        return getShowPlanType() == 0 && getCostType() == 0 && mEditable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Clears the static hand-off slot when the view is built, so a plan left there from
        // earlier is dropped and not applied to this card.
        resetSDate();
        Bundle args = getArguments();
        if (args != null) {
            mGroupId = args.getLong("key_group_id");
            mPlanId = args.getLong("key_plan_id");
            mDay = (Day) args.getSerializable("key_day");
            mEditable = args.getBoolean("key_editable");
        }
        View rootView = inflater.inflate(R.layout.card_journey_listview, container, false);
        mTvDay = ((TextView) rootView.findViewById(R.id.tv_day));
        mTvCity = ((TextView) rootView.findViewById(R.id.tv_city));
        mIvDeleteDay = ((ImageView) rootView.findViewById(R.id.iv_delete_day));
        mIvActionPlan = ((ImageView) rootView.findViewById(R.id.iv_action_plan));
        mListView = ((DraggableListView) rootView.findViewById(R.id.listview));
        mLayoutBottom = rootView.findViewById(R.id.layout_bottom);

        mTvPrice = ((TextView) mLayoutBottom.findViewById(R.id.tv_price));

        mLayoutBottom.findViewById(R.id.layout_next).setOnClickListener(mOnClickListener);
        mIvDeleteDay.setOnClickListener(mOnClickListener);
        mIvActionPlan.setOnClickListener(mOnClickListener);

        // The adapter is created before flushListViewEditable, because that method sets the
        // adapter's editable state.
        mAdapter = new JourneyDayAdapter(mDay);
        mListView.setAdapter(mAdapter);

        flushListViewEditable();
        //设置拖动监听器
        mListView.setDropListener(new DraggableListView.DropListener() {
            @Override
            public void drop(int fromPosition, int toPosition) {
                // A drop onto the same position is ignored. Otherwise the adapter moves the item,
                // and the id list is read back from mDay, so it relies on the move being reflected
                // in mDay. The list holds every plan id of the day in its new order.
                if (fromPosition != toPosition) {
                    mAdapter.moveItem(fromPosition, toPosition);
                    int size = mDay.size();
                    List<Long> ids = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        ids.add(mDay.get(i).getId());
                    }
                    // Unlike the other requests, this one carries no request id, so
                    // updateDragPlanDetails cannot tell which card posted it.
                    EventBus2.getInstance().post(new CommandRequest(RequestType.DRAG_PLAN_DETAIL, ids));
                }
            }
        });
        // Title mode shows the title instead of a day and city, shows the price bar, hides the
        // action button, and makes the delete button invisible while keeping its space.
        if (getShowPlanType() == 1) {
            String title = getArguments().getString("key_title");
            mTvDay.setText(null);
            mTvCity.setText(title);
            mIvActionPlan.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            mIvDeleteDay.setVisibility(View.INVISIBLE);
            mTvPrice.setText("￥" + mDay.getPrice());
        } else {
            // The stored day is zero-based and the label is one-based and zero-padded, so getDay()
            // 0 shows "DAY 01" and 11 shows "DAY 12".
            mTvDay.setText(String.format("DAY %02d", mDay.getDay() + 1));
            mTvCity.setText(mDay.getCity());
            mIvDeleteDay.setVisibility(wholeCanEditable() ? View.VISIBLE : View.INVISIBLE);
            flushActionViewWhenNotTalentRecommend();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position into an index into the adapter's data using the
                // header count; a negative result is skipped.
                position = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
                if (position >= 0) {
                    // Opening a plan requires a logged-in user. canEditPlan uses the same rule as
                    // flushListViewEditable, so the detail screen allows edits only when dragging
                    // is allowed.
                    if (UserSession.getUser() != null) {
                        boolean canEditPlan = wholeCanEditable() && mDay.getPaid() == 0;
                        launchFragment(PlanCommentFragment
                                .instantiate(mDay.getDateMs(),
                                        (User) getArguments().getSerializable("key_user_info"),
                                        mDay.get(position), getString(R.string.journey_detail), false, true, canEditPlan));
                    } else {
                        ToastUtils.show(getActivity(), R.string.please_login_first);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Used in normal mode both at setup and after a successful unlock. It hides the price bar and
     * shows the action button only when the card is editable. An unpaid day gets a plus icon on
     * orange, and a paid day gets a lock icon on gray.
     */
    private void flushActionViewWhenNotTalentRecommend() {
        mLayoutBottom.setVisibility(View.GONE);
        mIvActionPlan.setVisibility(wholeCanEditable() ? View.VISIBLE : View.GONE);
        if (mDay.getPaid() == 0) {
            mIvActionPlan.setImageResource(R.drawable.img_add_white_big); //加号图标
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

    /**
     * Maps each update request type to a handler on this class by name and parameter types. The
     * names and parameter lists must match the public methods below exactly, or the lookup fails
     * with NoSuchMethodException.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        commandMap.put(RequestType.UPDATE_DELETE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(),
                "updateDeleteDetailPlan", BaseResult.class));
        commandMap.put(RequestType.UPDATE_DRAG_PLAN_DETAIL, ReflectUtils.getMethod(getClass(),
                "updateDragPlanDetails", BaseResult.class));
        commandMap.put(RequestType.UPDATE_REMOVE_JOURNEY_ARRANGE, ReflectUtils.getMethod(getClass(),
                "updateRemoveJourneyArrange", String.class, BaseResult.class));
        commandMap.put(RequestType.UPDATE_SEARCH_PAID_GROUP, ReflectUtils.getMethod(getClass(),
                "updateSearchPaidGroup", String.class, GroupInfoListResult.class));
        commandMap.put(RequestType.UPDATE_MODIFY_JOURNEY_ARRANGE, ReflectUtils.getMethod(getClass(),
                "updateModifyJourneyArrange", String.class, List.class, BaseResult.class));
    }

    public void updateModifyJourneyArrange(String requestId, List<PlanInfo.ArrangeItem> params,
                                           BaseResult result) {
        FragmentActivity activity = getActivity();
        // Results go only to an attached card whose modify id ("id" plus day id) matches. For
        // example, an unlock posted for day 42 is accepted only by the card of day 42.
        if (activity == null || !StringUtils.equals(requestId, makeModifyRequestId())) return;
        if (result.isSuccess()) {
            NewGroupHomeFragment.sFlushGroupFromNet = true;
            // Only the first item is read, and its paid value is applied to mDay. An unlock sets
            // paid to 0, so the icon turns back into the plus sign and dragging is enabled again
            // if the card is editable.
            int size = params != null ? params.size() : 0;
            if (size > 0) {
                PlanInfo.ArrangeItem item = params.get(0);
                mDay.setPaid(item.getPaid());
                flushActionViewWhenNotTalentRecommend();
                flushListViewEditable();
            }
        } else {
            // On failure two toasts are shown: a fixed message, then the result itself.
            ToastUtils.show(activity, "修改行程失败");
            ToastUtils.show(activity, result);
        }
    }

    public void updateSearchPaidGroup(String requestId, GroupInfoListResult result) {
        // Matches the same key the action button used when it posted SEARCH_PAID_GROUP.
        if (getActivity() == null ||
                !StringUtils.equals(JourneyCardFragment.class.getSimpleName() + mDay.getId(), requestId)) {
            return;
        }
        // The button is enabled again whatever the result, so a failed or empty search does not
        // leave it disabled.
        mIvActionPlan.setEnabled(true);
        final ArrayList groups = result.getInnerDataList();
        // With no paid groups for the city, the card goes straight to the add-plan screen, the
        // same screen a non-empty day opens.
        if (groups == null || groups.isEmpty()) {
            launchFragment(AddPlanChooseTypeFragment
                    .instantiate(mGroupId, mPlanId, mDay, getArguments().getString("key_start_city")));
        } else {
            // The choice dialog's item id 0 leads to the talent one-day groups found by the
            // search, and id 1 leads to the custom add-plan screen.
            List<PopupItem> btns = new ArrayList<>();
            btns.add(new PopupItem(0, R.drawable.img_add_plan_talent, R.string.add_plan_talent));
            btns.add(new PopupItem(1, R.drawable.img_add_plan_custom, R.string.add_plan_custom));
            final ListDialog listDialog = new ListDialog(getActivity(), btns);
            listDialog.setSelectionListener(new PopupItem.OnItemClickListener() {
                @Override
                public void onItemClick(PopupItem btn, int position) {
                    listDialog.dismiss();
                    if (btn.getId() == 0) {
                        launchFragment(TalentOneDayGroupFragment
                                .instantiate(groups, mPlanId, mDay));
                    } else {
                        launchFragment(AddPlanChooseTypeFragment
                                .instantiate(mGroupId, mPlanId, mDay, getArguments().getString("key_start_city")));
                    }
                }
            });
            listDialog.setTitle("选择添加类型:");
            listDialog.show();
        }
    }

    /**
     * Handles results for this card's day only, using the same key the delete click posted.
     */
    public void updateRemoveJourneyArrange(String requestId, BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null ||
                !StringUtils.equals(JourneyCardFragment.class.getSimpleName() + mDay.getId(), requestId)) {
            return;
        }

        if (result.isSuccess()) {
            NewGroupHomeFragment.sFlushGroupFromNet = true;
            ((JourneyCardDetailFragment) getParentFragment()).removeDay(mDay);
        } else {
            ToastUtils.show(activity, "删除该天所有行程失败");
            ToastUtils.show(activity, result);
        }
    }

    /**
     * Checks only that the fragment is attached, not any request id. On success it raises the
     * flush flag, and on failure it shows two toasts.
     */
    public void updateDeleteDetailPlan(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (result.isSuccess()) {
            NewGroupHomeFragment.sFlushGroupFromNet = true;
        } else {
            ToastUtils.show(activity, "子行程删除失败");
            ToastUtils.show(activity, result);
        }
    }

    /**
     * Like updateDeleteDetailPlan, it filters only on attachment, because the drag request carried
     * no id.
     */
    public void updateDragPlanDetails(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (result.isSuccess()) {
            NewGroupHomeFragment.sFlushGroupFromNet = true;
        } else {
            ToastUtils.show(activity, "更新排序失败");
            ToastUtils.show(activity, result);
        }
    }

    /**
     * Uses a different prefix from the class-name key used for remove and search, so a modify
     * result is never taken for one of those.
     */
    private String makeModifyRequestId() {
        return "id" + mDay.getId();
    }


    @Override
    public void onNewResume() {
        super.onNewResume();
        // Cleared only by the card of the plan's day, so a plan handed over through
        // sAddFromLocal is applied once, by that card, whichever card resumes first.
        if (sAddFromLocal != null && sAddFromLocal.getDayId() == mDay.getId()) {
            // Applies the handed-over plan to this day, then clears the static slot so no later
            // resume applies it again.
            addOrUpdatePlan(sAddFromLocal);
            resetSDate();
        }
    }

    private void addOrUpdatePlan(Plan plan) {
        // The incoming plan is first converted into the model form through
        // Journey.constructPlanFromPlan. If Day's indexOf finds a matching plan, the new plan
        // replaces it at the same position; otherwise it is added at the end. The adapter is then
        // told to redraw.
        Plan modelPlan = Journey.constructPlanFromPlan(plan);
        int index = mDay.indexOf(modelPlan);
        if (index >= 0) {
            mDay.remove(index);
            mDay.add(index, modelPlan);
        } else {
            mDay.add(modelPlan);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the static hand-off slot; called when a view is created and after a plan has been
     * applied on resume.
     */
    private void resetSDate() {
        sAddFromLocal = null;
    }
}
