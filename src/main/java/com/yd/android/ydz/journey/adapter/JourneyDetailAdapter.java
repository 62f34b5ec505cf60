/*
 * Feeds an expandable list in which each group is a day of a journey and each child is one of that
 * day's plans. When showAddRow is on, every day gets one extra child row of type buttons, and the
 * list gets one extra group after the last day with no day behind it. A single click listener
 * receives taps from day headers, plan rows and type buttons. It tells them apart by the holder
 * stored as the view's tag and by view id, then forwards each tap to the DayActionListener. Plan
 * menus share one QuickAction, whose tag is set to the tapped plan's holder just before it is
 * shown.
 */
package com.yd.android.ydz.journey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.yd.android.common.quickaction.ActionItem;
import com.yd.android.common.quickaction.QuickAction;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.data.journey.Vote;

/**
 * 行程详情所用的Adapter
 */
public class JourneyDetailAdapter extends BaseExpandableListAdapter {

    private static final int TYPE_PLAN = 1;
    private static final int TYPE_ADD = 2;

    /**
     * 行程
     */
    private Journey journey;

    /**
     * 是否显示最后的添加一行
     */
    private boolean showAddRow;

    /**
     * 日程和计划动作的监听器
     */
    private DayPlanViews.DayActionListener listener;

    private Context context;

    private QuickAction popupMenu;

    /**
     * Builds the shared popup with two actions, ids 1 and 2. Id 2 runs the vote check; any other
     * id reports the plan through onPlanCheckChanged together with the current showAddRow flag.
     */
    public JourneyDetailAdapter(Context context, DayPlanViews.DayActionListener listener) {
        this.context = context;
        this.listener = listener;

        ActionItem commentItem = new ActionItem(1, R.string.menu_comment, 0);
        ActionItem voteItem = new ActionItem(2, R.string.menu_vote, 0);

        popupMenu = new QuickAction(this.context);
        popupMenu.addAction(commentItem);
        popupMenu.addAction(voteItem);
        popupMenu.setActionListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onActionItemClick(QuickAction source, int pos, int actionId) {
                if (JourneyDetailAdapter.this.listener != null) {
                    // The popup's tag is the holder set in the click listener right before show,
                    // so it names the plan whose menu was opened.
                    PlanViewHolder tag = (PlanViewHolder) source.getTag();
                    Plan plan = tag.getPlan();
                    if (actionId == 2) {
                        onVoteClicked(tag);
                    } else {
                        JourneyDetailAdapter.this.listener.onPlanCheckChanged(showAddRow, plan);
                    }
                }
            }
        });
    }

    /**
     * A plan with no vote, or with a vote not yet cast, goes to onPlanDragged; an already cast
     * vote only shows a toast. The listener is used here without a null check.
     */
    private void onVoteClicked(PlanViewHolder holder) {
        Vote vote = holder.getPlan().getVote();
        if (vote != null) {
            if (vote.isVoted()) {
                ToastUtils.showText(context, "你已经投过了");
            } else {
                listener.onPlanDragged(holder);
            }
        } else {
            listener.onPlanDragged(holder);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object tag = v.getTag();
            // Type-button taps come from the add row, and each button id sends the holder's day to
            // a different listener method.
            if (tag instanceof DayPlanViews.TypeButtonsHolder) {// 最后的添加一行
                DayPlanViews.TypeButtonsHolder holder = (DayPlanViews.TypeButtonsHolder) tag;
                final Day day = holder.getDay();
                switch (id) {
                    case R.id.btn_traffic: {// 交通
                        listener.onNewDayRequested(day);
                    }
                    break;
                    case R.id.btn_hotel: {
                        listener.onDayCollapseToggled(day);
                    }
                    break;
                    case R.id.btn_event: {
                        listener.onDayDeleteRequested(day);
                    }
                    break;
                    case R.id.btn_meal: {
                        listener.onDayAddPlanRequested(day);
                    }
                    break;
                    case R.id.btn_shopping: {
                        listener.onDayMoveRequested(day);
                    }
                    break;
                    case R.id.btn_spot: {
                        listener.onDayExpandRequested(day);
                    }
                    break;
                    case R.id.btn_flight: {
                        listener.onDayHeaderClicked(day);
                    }
                    break;
                }
            } else if (tag instanceof DayPlanViews.DayHeaderHolder) {// 每天的头部标题
                DayPlanViews.DayHeaderHolder headerHolder = (DayPlanViews.DayHeaderHolder) tag;
                // A tap on the day name requests editing only while showAddRow is on. Other header
                // taps go to onDayPositionChanged for the extra group that has no day, and to
                // onDayHeaderAction otherwise.
                if (id == R.id.tv_name) {
                    if (showAddRow) {
                        listener.onDayEditRequested(headerHolder.getDay());
                    }
                } else {
                    if (headerHolder.getDay() == null) {
                        listener.onDayPositionChanged(headerHolder.getPosition());
                    } else {
                        listener.onDayHeaderAction(headerHolder);
                    }
                }
            } else if (tag instanceof PlanViewHolder) {// 计划项
                PlanViewHolder planHolder = (PlanViewHolder) tag;
                // Plan rows route by view id. The menu button opens the popup and the icon reports
                // the plan with its day. The card and the comment area pass showAddRow along, and
                // the vote button runs the vote check.
                if (id == R.id.tv_action_menu) {
                    popupMenu.setTag(planHolder);
                    popupMenu.show(v);
                } else if (id == R.id.iv_icon) {
                    final Day day = getDay(planHolder.getPosition());
                    listener.onPlanClicked(day, planHolder.getPlan());
                } else if (id == R.id.card_view) {
                    listener.onPlanActionToggled(showAddRow, planHolder.getPlan());
                } else if (id == R.id.tv_action_vote) {
                    onVoteClicked(planHolder);
                } else if (id == R.id.layout_comment) {
                    listener.onPlanCheckChanged(showAddRow, planHolder.getPlan());
                }
            }
        }
    };

    @Override
    public int getGroupCount() {
        // There is one group per day, plus the trailing extra group when showAddRow is on; for
        // example, 3 days with the row shown give 4 groups.
        return (journey != null ? journey.getDayCount() : 0) + (showAddRow ? 1 : 0);
    }

    public Day getDay(int groupPosition) {
        // Returns null for the extra group past the last day and whenever no journey is set.
        return journey != null && groupPosition < journey.getDayCount() ? journey.getDay(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPlan(groupPosition, childPosition);
    }

    public Plan getPlan(int groupPosition, int childPosition) {
        Day day = getDay(groupPosition);
        // A child position equal to the day's plan count returns null, which marks the add row.
        // getDay is not null-checked here because groups without a day report zero children.
        return childPosition < day.size() ? day.get(childPosition) : null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDay(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group and child into one id, with the group in the bits from 16 up; for
        // example, group 2, child 3 gives 131075. These ids are declared unstable by hasStableIds.
        return (groupPosition << 16) + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.journey_detail_day_header, parent, false);
            // Header views keep their holder in the default tag, which the click listener checks
            // by type.
            convertView.setTag(new DayPlanViews.DayHeaderHolder(convertView, clickListener));
        }
        DayPlanViews.DayHeaderHolder holder = (DayPlanViews.DayHeaderHolder) convertView.getTag();
        Day day = getDay(groupPosition);
        holder.bind(day, isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {// 子项不可选中
        return false;
    }

    /**
     * Each child view holds both a plan layout and an add-row layout. Binding shows one and hides
     * the other, so one recycled view type serves both kinds of child.
     */
    private final class ChildViewHolder {
        private View normalItem;
        private PlanViewHolder normalHolder;

        private View addItem;
        private DayPlanViews.TypeButtonsHolder addHolder;

        private ChildViewHolder(View view) {
            normalItem = view.findViewById(R.id.layout_normal_item);
            normalHolder = new PlanViewHolder(normalItem, clickListener);

            addItem = view.findViewById(R.id.layout_add_item);
            addHolder = new DayPlanViews.TypeButtonsHolder(addItem, clickListener);
        }

        public void bindPlan(Plan plan, int groupPosition) {
            normalItem.setVisibility(View.VISIBLE);
            addItem.setVisibility(View.GONE);
            normalHolder.bind(plan, showAddRow, groupPosition);
        }

        public void bindAddItem(Day day) {
            normalItem.setVisibility(View.GONE);
            addItem.setVisibility(View.VISIBLE);
            addHolder.setDay(day);
        }
    }

    public void setJourney(Journey journey) {
        this.journey = journey;
        notifyDataSetChanged();
    }

    public boolean isShowAddRow() {
        return showAddRow;
    }

    public void setShowAddRow(boolean showAddRow) {
        this.showAddRow = showAddRow;
        notifyDataSetChanged();
    }

    /**
     * A day gets one child per plan, plus the add row when it is shown; the extra group and a
     * missing journey get none.
     */
    public int getChildCountOf(int groupPosition) {
        final int childCount;
        Day day = getDay(groupPosition);
        if (day != null) {
            childCount = day.size() + (showAddRow ? 1 : 0);
        } else {
            childCount = 0;
        }
        return childCount;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildCountOf(groupPosition);
    }

    public View bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                              ViewGroup parent) {
        Plan data = getPlan(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.journey_detail_total_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new ChildViewHolder(convertView));
        }
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag(R.id.tag_view_holder);
        // A null plan means this child is the add row that follows the day's plans.
        if (data != null) {
            holder.bindPlan(data, groupPosition);
        } else {
            holder.bindAddItem(getDay(groupPosition));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }
}
