/*
 * Shows a journey group's detail page as a list header and footer on top of BaseGroupHomeFragment.
 * onCreateHeaderView caches the header views, and flushOwnerView later fills them from the
 * inherited mGroupInfo and turns owner-only controls on or off. Owners get a remove action that
 * disbands the group after confirmation, and a tappable name that opens an input dialog and saves
 * a new title. Both requests go through RequestHelper.runAsync as a request step paired with a
 * result callback, and each success sets UserIntroFragment.sFlushUserFromNet. The departure date
 * row is built by expanding the plan's time sections into one entry per day.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.RequestHelper;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.dialog.ConfirmDialog;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.ydz.error.ActivityHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class NewJourneyHomeFragment extends BaseGroupHomeFragment {
    private TextView mTvEditGeekDate;
    private TextView mTvGroupName;
    private TextView mTvDayCount;
    private TextView mTvAddressDayCount;
    private ViewGroup mLayoutDates;
    private ImageView mIvBkg;

    /**
     * Remove-trip action; it stays hidden until flushOwnerView finds that the user created the
     * group, and clicking it asks for confirmation before disbanding.
     */
    private ActionItem mActionRemove;

    /**
     * Stores teamId in the fragment arguments under key_group_id and returns the new fragment.
     */
    public static NewJourneyHomeFragment instantiate(long teamId) {
        NewJourneyHomeFragment f = new NewJourneyHomeFragment();
        Bundle args = new Bundle();
        args.putLong("key_group_id", teamId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Added hidden because only flushOwnerView, with ownerCreated true, shows it.
        mActionRemove = addImageAction(R.drawable.img_cancel_order_orange);
        mActionRemove.hide();
    }

    @Override
    protected void onActionClick(ActionItem action) {
        super.onActionClick(action);
        // Compared by identity with the action created in onAddCustomAction; other actions are
        // left to the superclass call above.
        if (mActionRemove == action) {
            // Confirming calls onConfirmRemove; no cancel callback is given.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "确定要删除该行程吗?", this::onConfirmRemove, null);
            dialog.show();
        }
    }

    final void onConfirmRemove(ConfirmDialog dialog) {
        delineGroup();
    }

    /**
     * Pairs requestDeleteGroup as the request step with onDeleteGroupResult as the result handler
     * through RequestHelper.runAsync.
     */
    private void delineGroup() {
        RequestHelper.runAsync(this, this::requestDeleteGroup, this::onDeleteGroupResult);
    }

    final BaseResult requestDeleteGroup() {
        // Disbands by the id of the inherited mGroupInfo and returns the raw result; the handler
        // checks it for null.
        return ApiRequests.disbandGroup(mGroupInfo.getId()).execute();
    }

    final void onDeleteGroupResult(BaseResult result) {
        // A null result counts as failure and, like any unsuccessful result, goes to
        // ActivityHelper.handleBaseResult; on success the UserIntroFragment flag is raised before
        // the fragment closes.
        if (result != null && result.isSuccess()) {
            UserIntroFragment.sFlushUserFromNet = true;
            finish();
        }else {
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    @Override
    protected boolean needMenuAction() {
        return false;
    }

    @Override
    protected void onDealViewClick(View v) {
        // Routes clicks from mOnClickListener by view id; the name view is matched by reference,
        // and a view matching no branch shows a toast with its resource entry name.
        int id = v.getId();
        if (id == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        }else if (id == R.id.tv_edit_geek_date) {
            // Passes the plan id and the current departure time sections to
            // EditGeekJourneyDateFragment.
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            ArrayList<PlanInfo.TimeSection> timeSections = planInfo.getDepartureTimeList();
            launchFragment(EditGeekJourneyDateFragment.instantiate(mGroupInfo.getPlanId(), timeSections));
        }else if (id == R.id.iv_more_date) {
            // 更多日期按钮暂无动作
        }else if (mTvGroupName == v) {
            // Reached only for owners, since flushOwnerView attaches the name's click listener
            // only when ownerCreated; the dialog is prefilled with the current title.
            DialogHelper.showInputDialog(getActivity(), "请输入行程名称", mGroupInfo.getTitle(), "", this::onTitleInputConfirmed);
        }else {
            ToastUtils.showText(getActivity(), "clicked id=" + v.getResources().getResourceEntryName(v.getId()));
        }
    }

    final void onTitleInputConfirmed(String groupTitle) {
        // Submitting the unchanged title sends no request.
        if (StringUtils.isEqual(groupTitle, mGroupInfo.getTitle())) {
            return;
        }

        // Only the group id and the new title are set on the request object.
        PlanDetail2 request = new PlanDetail2(mGroupInfo.getId());
        request.setTitle(groupTitle);
        // The lambda captures groupTitle so the result handler applies the same text that was
        // sent.
        RequestHelper.runAsync(this, () -> requestGroupTitle(request),
                result -> onGroupTitleResult(groupTitle, result));
    }

    static IdUrlMsgResult requestGroupTitle(PlanDetail2 request) {
        IdUrlMsgResult result = ApiRequests.createOrUpdateGroup(request).execute();
        return result;
    }

    final void onGroupTitleResult(String groupTitle, IdUrlMsgResult result) {
        // The cached title and the header text change only after the server accepts; a null or
        // failed result only shows a toast and leaves both unchanged.
        if (result != null && result.isSuccess()) {
            mGroupInfo.setTitle(groupTitle);
            mTvGroupName.setText(groupTitle);
            UserIntroFragment.sFlushUserFromNet = true;
        }else {
            ToastUtils.showResult(getActivity(), result);
        }
    }

    /**
     * Shared listener for the header views, including the name view once flushOwnerView attaches
     * it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onDealViewClick(view);
        }
    };

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        setTitle(R.string.title_journey_detail);
        // Inflated with the ListView as parent for layout params but not attached;
        // PagerListFragment adds the returned view as the list header.
        View headerView = inflater.inflate(R.layout.fragment_new_journey_home_header, listView, false);
        mIvBkg = (ImageView) headerView.findViewById(R.id.iv_bkg);
        mTvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        mLayoutDates = (ViewGroup) headerView.findViewById(R.id.layout_geek_date);
        mTvDayCount = (TextView) headerView.findViewById(R.id.tv_day_count);
        mTvAddressDayCount = (TextView) headerView.findViewById(R.id.tv_address_day_count);
        mTvEditGeekDate = (TextView) headerView.findViewById(R.id.tv_edit_geek_date);

        // The more-date button sits inside mLayoutDates, and flushGeekDateView relies on it being
        // that layout's last child.
        mLayoutDates.findViewById(R.id.iv_more_date).setOnClickListener(mOnClickListener);
        mTvEditGeekDate.setOnClickListener(mOnClickListener);

        return headerView;
    }

    @Override
    protected View onCreateFooterView(LayoutInflater inflater, ListView listView) {
        // Static footer that PagerListFragment adds below the list rows, above its status footer.
        return inflater.inflate(R.layout.fragment_new_journey_home_footer, listView, false);
    }

    @Override
    protected void flushOwnerView(boolean ownerCreated) {
        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        // Owners see the remove action; for everyone else the edit-date link is taken out of the
        // layout.
        if (ownerCreated) {
            mActionRemove.show();
        }else {
            mTvEditGeekDate.setVisibility(View.GONE);
        }

        mTvGroupName.setText(mGroupInfo.getTitle());
        // Both labels use the same day count; the second appends the destination after a spaced 天
        // separator.
        mTvDayCount.setText(mGroupInfo.getDayCount() + " days");
        mTvAddressDayCount.setText(mGroupInfo.getDayCount() +
                "天    " + mGroupInfo.getDestination());
        // The cover is requested at screen width by half that height, so a 1080 px wide screen
        // asks for 1080 x 540, with a default cover drawable.
        int screenWidth = DisplayUtils.getScreenWidth();
        ImageLoader.load(mIvBkg, mGroupInfo.getBkgPicUrl(), screenWidth, screenWidth/2,
                R.drawable.img_default_group_cover);
        flushGeekDateView();
        flushBottomView();

        // Owners get an edit icon at the end of the name and a click listener that opens the title
        // dialog; otherwise both are cleared.
        if (ownerCreated) {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_plan_name_edit,0);
            mTvGroupName.setOnClickListener(mOnClickListener);
        }else {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvGroupName.setOnClickListener(null);
        }
    }

    /**
     * 将各出发时间段展开为逐日的日期列表，时间段为空时返回null
     */
    public static ArrayList<Long> makeAllDates(
            ArrayList<PlanInfo.TimeSection> timeSections) {
        // Stays null for a null or empty section list; if every section is invalid the result is
        // an empty list instead.
        ArrayList<Long> days = null;
        if (!ListUtils.isEmpty(timeSections)) {
            days = new ArrayList<Long>();
            // Both Calendar objects are reused across sections; each valid section resets them
            // from its own millis.
            Calendar to = Calendar.getInstance();
            Calendar from = Calendar.getInstance();
            for (PlanInfo.TimeSection timeSection : timeSections) {
                // A section whose end is not after its begin adds nothing.
                if (timeSection.getEndAt() > timeSection.getBeginAt()) {
                    to.setTimeInMillis(timeSection.getEndAt());
                    from.setTimeInMillis(timeSection.getBeginAt());
                    // Each step adds the current instant and then moves one calendar day, so every
                    // date keeps the begin time of day. Example: begin day 1 at 10:00 and end day
                    // 3 at 08:00 add day 1, day 2 and day 3 at 10:00, stopping once
                    // CalendarUtil.isSameDay matches the end day. Overlapping sections yield
                    // repeated dates.
                    do {
                        days.add(from.getTimeInMillis());
                        if (CalendarUtil.isSameDay(from, to)) {
                            break;
                        }
                        from.add(Calendar.DAY_OF_YEAR, 1);
                    }while (true);
                }
            }
        }
        return days;
    }

    /**
     * Fills the fixed date TextViews in mLayoutDates from makeAllDates, in list order.
     */
    private void flushGeekDateView() {
        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        ArrayList<PlanInfo.TimeSection> timeSections = planInfo.getDepartureTimeList();
        ArrayList<Long> dates = makeAllDates(timeSections);

        int count = dates != null ? dates.size() : 0;
        // 最后一个子View是“更多日期”按钮
        int geekViewCount = mLayoutDates.getChildCount() - 1;
        // shownCount ends as the smaller of date count and slot count. Example: 5 slots and 3
        // dates show children 0 to 2 and hide 3 and 4; with no dates every slot is hidden, and
        // dates beyond the slots are not shown.
        int shownCount = 0;
        for (int i = 0; i < count && i < geekViewCount; i++) {
            // The cast requires each child before the last to be a TextView.
            TextView tvDate = (TextView) mLayoutDates.getChildAt(i);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(TimeUtils2.formatDate(dates.get(i).longValue()));
            shownCount = i + 1;
        }
        for (int i = shownCount; i < geekViewCount; i++) {
            mLayoutDates.getChildAt(i).setVisibility(View.GONE);
        }
    }

    private void flushBottomView() {
        // These are inherited bottom-bar views; the image action, action text and bottom text are
        // always cleared first.
        mBottomImageAction.setVisibility(View.INVISIBLE);
        mTvAction.setVisibility(View.GONE);
        mTvBottomText.setVisibility(View.GONE);
        // Only a group whose isGeekUserGroup is true shows the bar, with the left text set to the
        // create-group string.
        if (mGroupInfo.isGeekUserGroup()) {
            mBottomView.setVisibility(View.VISIBLE);
            mTvBottomLeft.setVisibility(View.VISIBLE);
            mTvBottomLeft.setText(R.string.i_want_create_group);
        }else {
            mBottomView.setVisibility(View.GONE);
            mTvBottomLeft.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Runs resetSDate on every resume, after the superclass handling.
        resetSDate();
    }

    @Override
    protected void resetSDate() {
        super.resetSDate();
    }
}
