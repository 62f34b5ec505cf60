/*
 * Group settings screen: it reads the GroupInfo passed in its arguments and builds a settings card
 * that every viewer sees, plus a second card, shown only to the group leader, for member limit,
 * hiding, signup end date and join review. Member limit and signup end date changes are sent at
 * once as CREATE_MODIFY_GROUP commands on EventBus2. The conceal and review toggles are only kept
 * in fields and are sent together in one request when the view is destroyed. Event-bus results
 * come back through the handlers registered in onLoadCommandMap, which set static refresh flags on
 * other pages, while disbanding goes through DataFetcher instead.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.base.setting.CheckableItem;
import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.common.base.setting.SettingList;
import com.yd.android.common.dialog.ListDialog;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.user.InviteFriendFragment;
import com.yd.android.ydz.fragment.user.PagerUserGroupFragment;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupSettingFragment extends SlidingClosableFragment {

    /**
     * Item ids shared by both cards; onItemClick dispatches on them, so each value must stay
     * unique across the two cards.
     */
    private static final int ID_MESSAGE = 0;
    private static final int ID_INVITE = 1;
    private static final int ID_REPORT = 2;
    private static final int ID_INFORMATION = 3;
    private static final int ID_MEMBER_LIMIT = 4;
    private static final int ID_CONCEAL = 5;

    private static final int ID_SIGNUP_END_DATE = 6;
    private static final int ID_JOIN_NEED_REVIEW = 7;

    /**
     * Stores the group under key_group_info, which onCreateContentView reads back; a fragment made
     * without this factory has no arguments, and reading them there would fail.
     */
    public static GroupSettingFragment instantiate(GroupInfo groupInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_group_info", groupInfo);
        GroupSettingFragment fragment = new GroupSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built while fields are initialized; the listener only touches mGroupInfo on click, by which
     * time onCreateContentView has set it.
     */
    private View.OnClickListener mOnClickListener = new ExitGroupClickListener(this);

    private PopupItem.OnItemClickListener mOnItemClickListener = new PopupItem.OnItemClickListener() {

        @Override
        public void onItemClick(PopupItem item, int position) {
            // Stays false for plain items; only the message, conceal and review rows are
            // CheckableItem instances, and only their cases read this value.
            boolean checked = false;
            if (item instanceof CheckableItem) {
                checked = ((CheckableItem) item).isChecked();
            }
            switch (item.getId()) {
                case ID_MESSAGE:
                    // Saved through UserSession, keyed by group id, with no server request.
                    UserSession.setGroupMessageEnabled(mGroupInfo.getId(), checked);
                    break;
                case ID_INVITE:
                    launchFragment(InviteFriendFragment.instantiate(mGroupInfo.getId(),
                            UserSession.getTokenInfo().getNewId(),
                            GroupPermissions.isGroupLeader(mGroupInfo)));
                    break;
                case ID_REPORT:
                    break;
                case ID_INFORMATION:
                    launchFragment(EditGroupInfoFragment.instantiate(mGroupInfo));
                    break;
                case ID_MEMBER_LIMIT:
                    popupMemberLimit(item, position);
                    break;
                case ID_CONCEAL:
                    // Toggles only update the pending fields; onDestroyView compares them with
                    // mGroupInfo and sends any difference.
                    mConceal = checked;
                    break;
                case ID_SIGNUP_END_DATE:
                    dealSignupEndDateClicked(item, position);
                    break;
                case ID_JOIN_NEED_REVIEW:
                    mJoinNeedReview = checked;
                    break;
            }
        }
    };

    /** 普通设置区域 */
    private SettingList mNormalCard;

    /** 团长可修改的设置区域 */
    private SettingList mGroupCard;

    /** 团信息，需要修改数据 */
    GroupInfo mGroupInfo;

    /** 是否隐藏本团 */
    private boolean mConceal;
    /**
     * Pending join-review value, seeded from mGroupInfo in onCreateContentView and compared
     * against it in onDestroyView.
     */
    private boolean mJoinNeedReview;

    /**
     * Starts the disband fetch through DataFetcher, using a supplier and a callback created for
     * this fragment.
     */
    final void delineGroup() {
        DataFetcher.fetchInto(this, DisbandGroupSupplier.create(this), GroupDisbandedCallback.create(this));
    }

    /**
     * Returns the server's result for the current group id unchanged, including any failure
     * result.
     */
    final BaseResult loadDisbandGroup() {
        // 解散团的处理
        return ApiRequests.disbandGroup(mGroupInfo.getId()).execute();
    }

    final void onGroupDisbanded(BaseResult result) {
        // A null result counts as a failure and is passed to handleBaseResult as it is.
        if (result != null && result.isSuccess()) {
            // Marks the user's group list page to reload from the network before these pages are
            // removed.
            PagerUserGroupFragment.sFlushFromNet = true;
            // 从界面栈中移除两层
            clearSomeFragment(2);
        } else {
            // 请求失败
            ActivityHelper.handleBaseResult(this.getActivity(), result);
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        map.put(RequestType.UPDATE_QUIT_GROUP,
                ReflectUtils.getMethod(this.getClass(), "updateQuitGroup", BaseResult.class));
        map.put(RequestType.UPDATE_CREATE_MODIFY_GROUP,
                ReflectUtils.getMethod(this.getClass(), "updateCreateModifyGroup", String.class, IdUrlMsgResult.class)
        );
    }

    public void updateCreateModifyGroup(String tag, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        // All three requests sent from this page are tagged with this class's simple name, so
        // results with another tag are ignored; results that arrive after the fragment has
        // detached are dropped too.
        if (activity == null || !StringUtils.isEqual(tag, getClass().getSimpleName())) {
            return;
        }
        // On success, the group and journey pages only re-read their locally held group data,
        // because mGroupInfo has already been changed here.
        if (result.isSuccess()) {
            // 标记相关页面从本地刷新团信息
            GroupHomeV2Fragment.sFlushGroupFromLocal = true;
            GroupHomeV3Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            ToastUtils.showText(activity, "修改团信息成功");
        } else {
            ToastUtils.showText(activity, "修改团信息失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    public void updateQuitGroup(BaseResult result) {
        // Dismissed before the detached check, so the progress popup from confirmQuitGroup is
        // closed even when the activity is gone.
        PopupsUtils.dismissDialog();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result.isSuccess()) {
            // 退团成功，相关页面更新
            mGroupInfo.setJoinedMemberCount(false);
            MoreSimilarGroupFragment.sFlushFromNet = true;
            // 标记相关页面刷新团信息
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            this.finish();
        } else {
            ToastUtils.showText(activity, "退团失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mGroupInfo = (GroupInfo) bundle.getSerializable("key_group_info");
        // The pending toggles start equal to the group's values, so onDestroyView sends nothing
        // unless a toggle was changed.
        mConceal = mGroupInfo.isConceal();
        mJoinNeedReview = mGroupInfo.getJoinNeedReview();
        return inflater.inflate(R.layout.page_group_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置标题
        setTitle(R.string.title_group_setting);
        // 退团或解散团按钮
        TextView exitView = (TextView) view.findViewById(R.id.tv_exit);
        exitView.setOnClickListener(mOnClickListener);
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        // Without token info the exit button is hidden; otherwise its label follows the same
        // leader check that ExitGroupClickListener uses to choose its dialog.
        if (tokenInfo != null) {
            exitView.setVisibility(View.VISIBLE);
            if (tokenInfo.getNewId() == mGroupInfo.getLeaderId()) {
                exitView.setText(R.string.action_remove_group);
            } else {
                exitView.setText(R.string.action_exit_group);
            }
        } else {
            exitView.setVisibility(View.GONE);
        }

        // 设置卡片容器，一种是通用的设置卡片，另一种是团长的设置卡片
        LinearLayout container = (LinearLayout) view.findViewById(R.id.setting_card_container);

        // 普通的设置卡片，所有成员都可以看到
        mNormalCard = buildNormalCard();
        container.addView(mNormalCard.getView());
        // 领队可以修改的参数：人数上限、隐藏、报名截止日期、加入审核
        if (UserSession.isCurrentUser(mGroupInfo.getLeaderId())) {
            mGroupCard = buildGroupCard();
            container.addView(mGroupCard.getView());
        }
    }

    /**
     * 构建普通设置卡片
     */
    private SettingList buildNormalCard() {
        // 头部是一些基本的而普通的设置
        List<SettingItem> items = new ArrayList<SettingItem>();
        boolean enableMessage = UserSession.isGroupMessageEnabled(mGroupInfo.getId());
        items.add(new CheckableItem(ID_MESSAGE, 0, R.string.group_message_setting, 0, R.drawable.arrows_right,
                enableMessage));

        // 邀请好友
        items.add(new SettingItem(ID_INVITE, 0, "邀请好友", null,
                getResources().getDrawable(R.drawable.arrows_right)));

        // 构建设置卡片，不显示标题
        SettingList normalList = new SettingList(BaseApplication.getInstance(), items);
        normalList.setClickListener(mOnItemClickListener);
        normalList.setTitle("");

        return normalList;
    }

    /**
     * 团长专有的设置卡片
     */
    private SettingList buildGroupCard() {
        List<SettingItem> items = new ArrayList<SettingItem>();

        int memberLimit = mGroupInfo.getMemberLimit();
        // A limit of zero or below means unlimited, which popupMemberLimit stores as -1.
        if (memberLimit <= 0) {
            items.add(
                    new SettingItem(ID_MEMBER_LIMIT, 0, R.string.group_number_limited, R.string.unlimited,
                            R.drawable.arrows_right));
        } else {
            items.add(
                    new SettingItem(ID_MEMBER_LIMIT, 0, getString(R.string.group_number_limited),
                            String.valueOf(memberLimit), getResources().getDrawable(R.drawable.arrows_right)));
        }

        items.add(
                new CheckableItem(ID_CONCEAL, 0, R.string.concert_group, 0, 0, mGroupInfo.isConceal()));

        long dateline = mGroupInfo.getDeadLineTime();
        // A deadline of 0 means none has been set, so the row shows a prompt to pick a date
        // instead of a formatted day.
        String signupEndDate = dateline != 0L ?
                TimeUtils2.formatDay(dateline) : "点击选择日期";
        items.add(
                new SettingItem(ID_SIGNUP_END_DATE, 0, getString(R.string.group_signup_end_date),
                        signupEndDate, getResources().getDrawable(R.drawable.arrows_right)
                )
        );
        items.add(
                new CheckableItem(ID_JOIN_NEED_REVIEW, 0, R.string.join_need_review, 0, 0,
                        mGroupInfo.getJoinNeedReview()));

        // 构建设置卡片，不显示标题
        SettingList groupList = new SettingList(BaseApplication.getInstance(), items);
        groupList.setClickListener(mOnItemClickListener);
        groupList.setTitle("");

        return groupList;
    }

    /**
     * 处理报名结束时间设置功能
     */
    private void dealSignupEndDateClicked(PopupItem item, int position) {
        // 弹出日期选择器，选择后更新本地和服务器的报名截止日期
        DatePickerHelper.showDatePicker(getActivity(), mGroupInfo.getDeadLineTime(),
                GroupSettingDateSelectCallback.create(this, item, position));
    }

    /**
     * The item and position identify the deadline row in mGroupCard; the request body carries only
     * the group id and the new deadline, so no other field is changed on the server.
     */
    final void onSignupEndDateSelected(PopupItem item, int position, long dateInMs) {
        // 显示选择的新日期
        item.setSubtitle(TimeUtils2.formatDay(dateInMs));
        mGroupCard.bindItem((SettingItem) item, position);

        // 更新服务器以及本地团信息
        mGroupInfo.setDeadLineTime(dateInMs);
        // 发送更新信息的请求
        // 构建修改团信息的对象，填充需要修改的字段
        PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
        planDetail2.setDeadLineTime(dateInMs);
        EventBus2.getInstance().post(
                new CommandRequest(RequestType.CREATE_MODIFY_GROUP, this.getClass().getSimpleName(),
                        planDetail2
                ));
    }

    private void popupMemberLimit(final PopupItem memberItem, final int itemIndex) {
        List<PopupItem> items = new ArrayList<PopupItem>();
        // Rows with id 0 are numeric limits parsed from their titles, and the row with id 1 means
        // unlimited; picking "20" sets memberLimit to 20, and picking the last row leaves it at
        // -1.
        items.add(new PopupItem(0, 0, "5"));
        items.add(new PopupItem(0, 0, "10"));
        items.add(new PopupItem(0, 0, "15"));
        items.add(new PopupItem(0, 0, "20"));
        items.add(new PopupItem(0, 0, "30"));
        items.add(new PopupItem(0, 0, "50"));
        items.add(new PopupItem(1, 0, R.string.unlimited));
        final ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setSelectionListener(new PopupItem.OnItemClickListener() {
            @Override
            public void onItemClick(PopupItem item, int position) {
                dialog.dismiss();
                // 更新数量显示
                memberItem.setSubtitle(item.getTitle());
                // itemIndex is the row position captured when the dialog opened, used to rebind
                // that row with its new subtitle.
                mGroupCard.bindItem((SettingItem) memberItem, itemIndex);
                // 更新活动内存对象
                int memberLimit = -1;
                if (item.getId() == 0) {
                    memberLimit = Integer.parseInt(item.getTitle().toString());
                }
                mGroupInfo.setMemberLimit(memberLimit);
                // 发送更新信息的请求
                // 构建修改团信息的对象，填充需要修改的字段
                PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
                planDetail2.setCapacity(memberLimit);
                // 使用EventBus更新服务器
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.CREATE_MODIFY_GROUP,
                                GroupSettingFragment.this
                                        .getClass().getSimpleName(),
                                planDetail2
                        ));
            }
        });
        dialog.setTitle(R.string.group_number_limited);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends at most one request, and only when a toggle differs from mGroupInfo; only changed
        // fields are filled in, so flipping conceal from false to true with review unchanged sends
        // just setConceal(true).
        if (mConceal != mGroupInfo.isConceal() || mJoinNeedReview != mGroupInfo.getJoinNeedReview()) {
            PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
            if (mConceal != mGroupInfo.isConceal()) {
                mGroupInfo.setConceal(mConceal);
                planDetail2.setConceal(mConceal);
            }
            if (mJoinNeedReview != mGroupInfo.getJoinNeedReview()) {
                mGroupInfo.setJoinNeedReview(mJoinNeedReview);
                // mGroupInfo is updated first so that getJoinNeedReviewNumber reflects the new
                // toggle value.
                planDetail2.setJoinNeedReview(mGroupInfo.getJoinNeedReviewNumber());
            }
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.CREATE_MODIFY_GROUP, this
                            .getClass().getSimpleName(), planDetail2));
        }
    }
}
