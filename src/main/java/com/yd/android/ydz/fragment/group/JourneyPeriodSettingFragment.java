/*
 * Lets the user pick the signup begin and end dates of a group's paid info and sends them to the
 * server. The dates start from the GroupInfo in the arguments. Date pickers on two setting rows
 * change them, and the values are kept in mBeginDate and mEndData. Tapping the action validates
 * the dates and posts a SET_PAID command. The reply reaches updateSetPaid through the reflective
 * command map; on success that method copies the dates into the GroupInfo, flags four home
 * fragments to reload the group, and closes the page.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.common.base.setting.SettingList;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置行程有效期（报名开始/截止日期）的页面
 *
 */
public class JourneyPeriodSettingFragment extends SlidingClosableFragment {

    /**
     * Row ids, matched in mOnItemClickListener to pick which date picker opens.
     */
    private static final int ID_BEGIN_DATE = 0;
    private static final int ID_END_DATE = 1;

    private SettingList mNormalCard;
    private long mGroupId;
    private GroupInfo mGroupInfo;
    /**
     * Zero means no date has been chosen yet; the row then shows a prompt text instead of a
     * formatted day.
     */
    private long mBeginDate;
    private long mEndData;

    public static JourneyPeriodSettingFragment instantiate(long gid, GroupInfo groupInfo) {
        final Bundle bundle = new Bundle();
        bundle.putLong("gid", gid);
        bundle.putSerializable("key_group_info", groupInfo);
        final JourneyPeriodSettingFragment fragment = new JourneyPeriodSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Runs for any action tap. For example, begin 20 with end 10 is rejected here, while two
        // unset dates (both 0) pass.
        if (mBeginDate > mEndData) {
            ToastUtils.showText(getActivity(), "报名开始日期不能晚于截止日期");
            return;
        }
        // Missing plan info, or a start date of 0, skips the departure check.
        long startAt = 0;
        if (mGroupInfo.getPlanInfo() != null) {
            startAt = mGroupInfo.getPlanInfo().getStartDate();
        }
        // The end must be strictly before departure: with start 100, end 100 is rejected and end
        // 99 passes.
        if (startAt > 0 && mEndData >= startAt) {
            ToastUtils.showText(getActivity(), "报名截止日期不能晚于出发日期");
            return;

        }
        // Sends a PaidInfo built by makeInitPaidInfo with the two dates set on it. mGroupInfo is
        // not touched until the server confirms in updateSetPaid.
        final GroupInfo.PaidInfo paidInfo = GroupInfo.PaidInfo.makeInitPaidInfo();
        paidInfo.setBeginAt(mBeginDate);
        paidInfo.setEndAt(mEndData);
        EventBus2.getInstance().post(new CommandRequest(RequestType.SET_PAID, mGroupId, paidInfo));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The method is looked up by name and parameter type, so renaming updateSetPaid or
        // changing its signature makes this lookup throw NoSuchMethodException.
        commandMap.put(RequestType.UPDATE_SET_PAID, ReflectUtils.getMethod(getClass(),
                "updateSetPaid", BaseResult.class));
    }

    /**
     * Ignores the reply when the fragment has no activity. On success, getPaidInfo is non-null
     * because buildNormalCard stored one if it was missing.
     */
    public void updateSetPaid(BaseResult baseResult) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (baseResult.isSuccess()) {
                final GroupInfo.PaidInfo paidInfo = mGroupInfo.getPaidInfo();
                paidInfo.setBeginAt(mBeginDate);
                paidInfo.setEndAt(mEndData);
                // Static flags on the group and journey home pages asking them to flush the group
                // from local data.
                GroupHomeV2Fragment.sFlushGroupFromLocal = true;
                GroupHomeV3Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                finish();
            } else {
                ToastUtils.showText(activity, "修改保险价格失败");
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    @Override
    public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Arguments are read here, before onViewCreated builds the card from mGroupInfo.
        mGroupId = getArguments().getLong("gid");
        mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");
        return inflater.inflate(R.layout.page_setting_common, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("设置行程有效期");
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.setting_card_container);
        mNormalCard = buildNormalCard();
        container.addView(mNormalCard.getView());
    }

    private SettingList buildNormalCard() {
        List<SettingItem> settingItems = new ArrayList<>();
        GroupInfo.PaidInfo paidInfo = mGroupInfo.getPaidInfo();
        // Missing paid info is created and stored on the GroupInfo, so the later read in
        // updateSetPaid finds an object.
        if (paidInfo == null) {
            paidInfo = new GroupInfo.PaidInfo();
            mGroupInfo.setPaidInfo(paidInfo);
        }
        mBeginDate = paidInfo.getBeginAt();
        String beginAtText = mBeginDate != 0 ? TimeUtils2.formatDay(mBeginDate) : "点击选择日期";
        settingItems.add(new SettingItem(ID_BEGIN_DATE, 0, getString(R.string.signup_begin_date), beginAtText,
                getResources().getDrawable(R.drawable.arrows_right)));
        mEndData = paidInfo.getEndAt();
        String endAtText = mEndData != 0 ? TimeUtils2.formatDay(mEndData) : "点击选择日期";
        settingItems.add(new SettingItem(ID_END_DATE, 0, getString(R.string.signup_end_date), endAtText,
                getResources().getDrawable(R.drawable.arrows_right)));
        SettingList normalCard = new SettingList(BaseApplication.getInstance(), settingItems);
        normalCard.setClickListener(mOnItemClickListener);
        normalCard.setTitle("");
        return normalCard;
    }


    private PopupItem.OnItemClickListener mOnItemClickListener = new PopupItem.OnItemClickListener() {
        @Override
        public void onItemClick(PopupItem item, int position) {
            // Dispatches on the SettingItem id rather than the list position.
            switch (item.getId()) {
                case ID_BEGIN_DATE:
                    dealSignupBeginDateClicked(item, position);
                    break;
                case ID_END_DATE:
                    dealSignupEndDateClicked(item, position);
                    break;
                default:
                    break;
            }
        }
    };

    private void dealSignupBeginDateClicked(final PopupItem item, final int position) {
        // The picker opens at the current begin date. On selection the row's subtitle is set
        // first, then the row at position is rebound so the new text shows, and the field changes
        // last.
        DatePickerHelper.showDatePicker(getActivity(), mBeginDate, new DatePickerHelper.DateSelectListener() {
            @Override
            public void onDateSelected(long date) {
                item.setSubtitle(TimeUtils2.formatDay(date));
                mNormalCard.bindItem((SettingItem) item, position);
                mBeginDate = date;
            }
        });
    }

    private void dealSignupEndDateClicked(final PopupItem item, final int position) {
        // Same flow as the begin date, for mEndData. Neither picker checks the order of the two
        // dates; onActionClick does that.
        DatePickerHelper.showDatePicker(getActivity(), mEndData, new DatePickerHelper.DateSelectListener() {
            @Override
            public void onDateSelected(long date) {
                item.setSubtitle(TimeUtils2.formatDay(date));
                mNormalCard.bindItem((SettingItem) item, position);
                mEndData = date;
            }
        });
    }

}
