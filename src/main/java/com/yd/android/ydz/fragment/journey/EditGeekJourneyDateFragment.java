/*
 * Lets the user edit a list of date ranges for a journey, one row per range, and then either
 * creates the journey or saves the changed ranges. Each row is a DateViewHolder that owns a
 * TimeSection. One click listener serves every row and finds the row through a view tag. The
 * confirm action checks that every row has both dates, then goes one of two ways: with no plan id
 * it sends a single create request, and otherwise it compares the rows with the loaded sections
 * and sends only the removals, updates and additions. Both ways end in updateOperateResult, which
 * sets refresh flags on other screens and closes or moves on.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.group.NewChooseTravelDateFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.TimeSection;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.ArrayList;

public class EditGeekJourneyDateFragment extends SlidingClosableFragment implements Refreshable {

    /**
     * Rows in screen order; this order must match the child order of mLayoutDateArea, because
     * neighbours are found by list index.
     */
    private ArrayList<DateViewHolder> mDateViewHolderList;
    private View.OnClickListener mOnClickListener;
    private ViewGroup mLayoutDateArea;
    /**
     * Zero means a new journey, since Bundle.getLong returns 0 when the address-only factory
     * leaves the key out.
     */
    private long mPlanId;
    /**
     * Sections as loaded from the arguments; dealModifyGeekJourney compares the edited rows
     * against this list.
     */
    private ArrayList<TimeSection> mTimeSectionList;
    private ActionBarController.ActionItem mActionNext;

    /**
     * Builds the create variant: no plan id and no sections, so onCreateContentView shows one
     * blank row.
     */
    public static EditGeekJourneyDateFragment instantiate(ArrayList<City> address) {
        final Bundle args = new Bundle();
        args.putSerializable("key_address", address);
        final EditGeekJourneyDateFragment fragment = new EditGeekJourneyDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the edit variant; the plan id routes the confirm action to dealModifyGeekJourney.
     */
    public static EditGeekJourneyDateFragment instantiate(long planId, ArrayList<TimeSection> timeSectionList) {
        final Bundle args = new Bundle();
        args.putLong("key_plan_id", planId);
        args.putSerializable("key_time_section_info", timeSectionList);
        final EditGeekJourneyDateFragment fragment = new EditGeekJourneyDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public EditGeekJourneyDateFragment() {
        mDateViewHolderList = new ArrayList<DateViewHolder>();
        mOnClickListener = this::onViewClick;
    }

    final void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_date:
            case R.id.tv_end_date:
                // Every clickable child carries its row holder under tag_view_holder, set in the
                // DateViewHolder constructor.
                DateViewHolder holder = (DateViewHolder) v.getTag(R.id.tag_view_holder);
                onClickDateView(holder, (TextView) v);
                break;
            case R.id.iv_action:
                DateViewHolder dateViewHolder = (DateViewHolder) v.getTag(R.id.tag_view_holder);
                int index = mDateViewHolderList.indexOf(dateViewHolder);
                int dateSectionCount = mDateViewHolderList.size();
                // Only the last row shows the add icon, so its action button appends a row; on any
                // other row the button shows delete.
                if (index == dateSectionCount - 1) {
                    addDateSection(dateViewHolder, true);
                } else {
                    removeDateSection(dateViewHolder);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionNext = addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        if (item == mActionNext) {
            // A single row with an empty date blocks both create and modify.
            boolean allFilled = checkAllDateFilled();
            if (allFilled) {
                if (mPlanId == 0) {
                    dealCreateGeekJourney();
                } else {
                    dealModifyGeekJourney();
                }
            } else {
                ToastUtils.showText(getActivity(), "请补充完整日期");
            }
        }
    }

    private boolean checkAllDateFilled() {
        boolean allFilled = true;
        int dateSectionCount = mDateViewHolderList.size();
        for (int i = 0; i < dateSectionCount; i++) {
            DateViewHolder viewHolder = mDateViewHolderList.get(i);
            if (!checkSingleDate(viewHolder)) {
                allFilled = false;
                break;
            }
        }
        return allFilled;
    }

    private boolean checkSingleDate(DateViewHolder viewHolder) {
        TimeSection timeSection = viewHolder.section;
        // Zero marks a date that has not been picked yet.
        return timeSection.getBeginAt() != 0L && timeSection.getEndAt() != 0L;
    }

    @SuppressWarnings("unchecked")
    private void dealCreateGeekJourney() {
        ArrayList<TimeSection> timeSectionList = new ArrayList<>();
        for (DateViewHolder holder : mDateViewHolderList) {
            timeSectionList.add(holder.section);
        }
        Bundle args = getArguments();
        ArrayList<City> address = (ArrayList<City>) args.getSerializable("key_address");
        // The shared create carrier is built from the address list, and the row sections are then
        // put on it.
        final PlanDetail2 planDetail = NewChooseTravelDateFragment.makeNormalCreateGroupCarrier(address);
        planDetail.setSections(timeSectionList);
        planDetail.setTypeId(Integer.valueOf(1));

        PopupsUtils.showMessage(getActivity(), "正在创建行程");
        // executeCreateJourney is passed as the work and updateOperateResult as the handler for
        // its result.
        DataFetcher.fetchInto(this, () -> executeCreateJourney(planDetail), this::updateOperateResult);
    }

    static IdUrlMsgResult executeCreateJourney(PlanDetail2 planDetail) {
        IdUrlMsgResult result = ApiRequests.createOrUpdateGroup(planDetail).execute();
        return result;
    }

    final void updateOperateResult(IdUrlMsgResult result) {
        PopupsUtils.dismissDialog();
        // A null result, or one that is not a success, goes to ActivityHelper for error handling.
        if (result != null && result.isSuccess()) {
            // In edit mode, static flags tell the group and journey home screens to reload, and
            // the screen then closes with no new page.
            if (mPlanId != 0L) {
                BaseGroupHomeFragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                clearNextStepFragment();
            } else {
                FuzzyUserIntroFragment.sFlushUserFromNet = true;
                clearNextStepFragment();
                // In create mode, the new journey's home page opens using the id the server
                // returned.
                launchFragment(JourneyHomeV2Fragment.instantiate(result.getData().getId()));
            }
        } else {
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    private void dealModifyGeekJourney() {
        // Holder sections, in screen order, are the new state of the journey.
        ArrayList<TimeSection> newDateSectionList = new ArrayList<>();
        for (DateViewHolder holder : mDateViewHolderList) {
            newDateSectionList.add(holder.section);
        }
        ArrayList<TimeSection> removedSectionList = new ArrayList<>();
        ArrayList<TimeSection> updatedSectionList = new ArrayList<>();
        ArrayList<TimeSection> addedSectionList = new ArrayList<>();
        for (TimeSection oldSection : mTimeSectionList) {
            // Matching relies on TimeSection.equals. A matched section is sent as an update only
            // if one of its dates changed. For example, old [A, B] and new [A with a later end, C]
            // give updated [A], removed [B] and added [C].
            int indexOf = newDateSectionList.indexOf(oldSection);
            if (indexOf >= 0) {
                TimeSection newSection = newDateSectionList.get(indexOf);
                if (newSection.getBeginAt() != oldSection.getBeginAt() || newSection.getEndAt() != oldSection.getEndAt()) {
                    updatedSectionList.add(newSection);
                }
            } else {
                removedSectionList.add(oldSection);
            }
        }
        for (TimeSection newSection : newDateSectionList) {
            if (!mTimeSectionList.contains(newSection)) {
                addedSectionList.add(newSection);
            }
        }
        // With nothing changed, the screen closes without any request.
        if (removedSectionList.isEmpty() && updatedSectionList.isEmpty() && addedSectionList.isEmpty()) {
            finish();
        } else {
            PopupsUtils.showMessage(getActivity(), "正在修改行程");
            TaskScheduler.schedule(this, () -> executeModifyJourney(removedSectionList, updatedSectionList, addedSectionList), this::updateOperateResult);
        }
    }

    static IdUrlMsgResult executeModifyJourney(ArrayList<TimeSection> removedSectionList, ArrayList<TimeSection> updatedSectionList, ArrayList<TimeSection> addedSectionList) {

        // 调用三个接口依次执行
        // 局面复杂: 若前面的执行失败... 不执行后面的... 当下返回失败

        IdUrlMsgResult result = null;

        // A failed call stops the chain and returns at once, so later lists are not sent. The
        // result handed back is from the last call that ran, which is null only when all three
        // lists are empty; the caller never lets that happen.
        if (!removedSectionList.isEmpty()) {
            result = ApiRequests.removeDateInterval(removedSectionList).execute();
            if (!result.isSuccess()) {
                return result;
            }
        }
        if (!updatedSectionList.isEmpty()) {
            result = ApiRequests.updateDateInterval(updatedSectionList).execute();
            if (!result.isSuccess()) {
                return result;
            }
        }
        if (!addedSectionList.isEmpty()) {
            result = ApiRequests.addDateInterval(addedSectionList).execute();
        }

        return result;
    }

    private void onClickDateView(DateViewHolder viewHolder, TextView dateTextView) {
        CharSequence text = dateTextView.getText();
        // The picker starts at the text the view shows now, and the chosen timestamp goes to
        // onDateChosen.
        DatePickerHelper.showDatePicker(dateTextView.getContext(), text.toString(),
                timestamp -> onDateChosen(viewHolder, dateTextView, timestamp));
    }

    final void onDateChosen(DateViewHolder viewHolder, TextView dateTextView, long timestamp) {
        // The row's index finds its neighbours, whose dates limit what can be chosen here.
        int index = mDateViewHolderList.indexOf(viewHolder);

        FragmentActivity context = getActivity();

        // All range checks compare the formatted day strings and not the raw timestamps.
        String newDate = TimeUtils2.formatDay(timestamp);

        // An end date needs a begin date on its row, may not be earlier than it, and must come
        // strictly before the next row's begin date when that one is set. Same-day ranges are
        // allowed, but two rows may not share a day.
        if (dateTextView == viewHolder.endDateView) {
            // check with begin date...
            String chosenBeginDate = viewHolder.beginDateView.getText().toString();
            if (chosenBeginDate.isEmpty()) {
                ToastUtils.showText(context, "请先选择前一个日期");
                return;
            }
            if (newDate.compareTo(chosenBeginDate) < 0) {
                ToastUtils.showText(context, "请选择大于或者等于前一个日期");
                return;
            }
            // check with next begin date...
            if (index != mDateViewHolderList.size() - 1) {
                String nextBeginDate = mDateViewHolderList.get(index + 1).beginDateView.getText().toString();
                if (nextBeginDate.length() > 0 && newDate.compareTo(nextBeginDate) >= 0) {
                    ToastUtils.showText(context, "请选择小于下一个日期");
                    return;
                }
            }
            // The text and the section change only after every check passes, so a rejected pick
            // leaves the row as it was.
            dateTextView.setText(newDate);
            viewHolder.section.setEndAt(timestamp);
        } else {
            // A begin date must come strictly after the previous row's end date, so a range
            // starting on the day the last one ended is rejected.
            if (index != 0) {
                String chosenEndDate = mDateViewHolderList.get(index - 1).endDateView.getText().toString();
                if (newDate.compareTo(chosenEndDate) <= 0) {
                    ToastUtils.showText(context, "请选择大于上一个日期");
                    return;
                }
            }
            // check with end date....
            String chosenEndDate = viewHolder.endDateView.getText().toString();
            // An empty end date sets no upper limit on the begin date.
            if (!chosenEndDate.isEmpty() && newDate.compareTo(chosenEndDate) > 0) {
                ToastUtils.showText(context, "请选择小于或者等于后一个日期");
                return;
            }
            dateTextView.setText(newDate);
            viewHolder.section.setBeginAt(timestamp);
        }
    }

    private DateViewHolder addDateSection(DateViewHolder viewHolder, boolean checkInput) {
        // When checkInput is set, the row must have both dates before a new row can follow it, and
        // null is returned otherwise. initViewByData passes false because it builds rows before
        // any dates are bound.
        if (checkInput) {
            TimeSection section = viewHolder.section;
            if (section.getBeginAt() == 0L || section.getEndAt() == 0L) {
                ToastUtils.showText(getActivity(), "请先设置日期再添加");
                return null;
            }
        }
        // The row is inflated without being attached, then added by hand so its screen position
        // matches its list position.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.geek_journey_date_item, mLayoutDateArea, false);
        DateViewHolder newViewHolder = new DateViewHolder(itemView, mOnClickListener);
        // A new row starts with an empty section carrying the plan id, so it counts as unfilled
        // until both dates are picked.
        newViewHolder.initWithPlanId(mPlanId);
        mDateViewHolderList.add(newViewHolder);
        mLayoutDateArea.addView(itemView);
        // The old last row switches to the delete icon and the new row takes the add icon, which
        // keeps the rule that only the last row adds.
        viewHolder.updateActionIcon(false);
        newViewHolder.updateActionIcon(true);
        return newViewHolder;
    }

    /**
     * Only a row that is not last can be removed, so the last row keeps its add icon and no icons
     * need updating.
     */
    private void removeDateSection(DateViewHolder viewHolder) {
        mDateViewHolderList.remove(viewHolder);
        mLayoutDateArea.removeView(viewHolder.itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // mTimeSectionList is null for the address-only factory.
        mPlanId = args.getLong("key_plan_id");
        mTimeSectionList = (ArrayList<TimeSection>) args.getSerializable("key_time_section_info");

        View root = inflater.inflate(R.layout.geek_journey_date_main, parent, false);

        mLayoutDateArea = (ViewGroup) root.findViewById(R.id.layout_date_area);
        // The main layout already holds the first row, which is wrapped as holder 0. Later rows
        // are inflated.
        mDateViewHolderList.add(new DateViewHolder(mLayoutDateArea.getChildAt(0), mOnClickListener));

        if (ListUtils.isNotEmpty(mTimeSectionList)) {
            setTitle("修改行程");
            initViewByData();
        } else {
            setTitle("新建行程");
            initViewHolder();
        }
        return root;
    }

    /**
     * Gives each existing row, only the layout's first in practice, a blank section for the create
     * or empty-edit case.
     */
    private void initViewHolder() {
        for (DateViewHolder holder : mDateViewHolderList) {
            holder.initWithPlanId(mPlanId);
        }
    }

    private void initViewByData() {
        int itemCount = mTimeSectionList.size();
        DateViewHolder viewHolder = mDateViewHolderList.get(0);
        // Adds rows after the first until there is one row per loaded section, each new row
        // chained from the one before it.
        for (int i = mDateViewHolderList.size(); i < itemCount; i++) {
            viewHolder = addDateSection(viewHolder, false);
        }
        for (int i = 0; i < itemCount; i++) {
            TimeSection section = mTimeSectionList.get(i);
            // The loaded section takes the plan id before it is bound, and the row then gets its
            // own TimeSection built from it. Date edits therefore change the row's object and
            // leave mTimeSectionList as loaded for the later comparison.
            section.setPlanId(mPlanId);
            viewHolder = mDateViewHolderList.get(i);
            viewHolder.bindSection(section);
        }
    }

    /**
     * Connects one inflated row to its TimeSection, its two date texts and its add-or-delete
     * button.
     */
    static class DateViewHolder {

        private TimeSection section;
        private View itemView;
        private TextView beginDateView;
        private TextView endDateView;
        private ImageView actionView;

        public void updateActionIcon(boolean isLast) {
            actionView.setImageResource(isLast ? R.drawable.img_add_date : R.drawable.img_delete_date);
        }

        public DateViewHolder(View itemView, View.OnClickListener clickListener) {
            this.itemView = itemView;
            beginDateView = (TextView) itemView.findViewById(R.id.tv_begin_date);
            endDateView = (TextView) itemView.findViewById(R.id.tv_end_date);
            actionView = (ImageView) itemView.findViewById(R.id.iv_action);
            actionView.setTag(R.id.tag_view_holder, this);
            beginDateView.setTag(R.id.tag_view_holder, this);
            endDateView.setTag(R.id.tag_view_holder, this);
            beginDateView.setOnClickListener(clickListener);
            endDateView.setOnClickListener(clickListener);
            actionView.setOnClickListener(clickListener);
        }

        public void bindSection(TimeSection otherSection) {
            section = new TimeSection(otherSection);
            beginDateView.setText(TimeUtils2.formatDay(section.getBeginAt()));
            endDateView.setText(TimeUtils2.formatDay(section.getEndAt()));
        }

        public void initWithPlanId(long planId) {
            section = new TimeSection();
            section.setPlanId(planId);
        }

    }

}
