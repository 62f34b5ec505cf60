/*
 * Shows a group's members as a list, either as a plain roster or, in choice mode, as a picker for
 * inviting members to complete a journey. The outer fragment wraps an inner list fragment, adds a
 * confirm action in choice mode and posts an invite command with the ids held in UserListAdapter's
 * static selection. That selection is cleared when the view is created and when it is destroyed.
 * The inner fragment loads members and receives command results through methods registered by
 * reflection in a map keyed by request type. Only the group leader gets row actions for requesting
 * a leadership transfer or removing a member.
 */
package com.yd.android.ydz.fragment.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.adapter.UserListAdapter.UserListViewHolder;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.fragment.order.MyOrderFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class GroupMemberFragment extends AbsWrapBaseFragment<GroupMemberFragment.InnerGroupMemberFragment> {

    private ActionItem mActionInvite;

    /**
     * The bundle keys "gid", "key_group_info" and "key_choice_mode" are read back by both the
     * outer and the inner fragment, so they must stay in step. The title switches between the
     * invite text and the member list text according to choiceMode.
     */
    public static GroupMemberFragment instantiate(GroupInfo groupInfo, boolean choiceMode) {
        Bundle bundle = makeBaseBundle(choiceMode ? R.string.invite_journey_complete : R.string.group_member,
                InnerGroupMemberFragment.class);
        bundle.putLong("gid", groupInfo.getId());
        bundle.putSerializable("key_group_info", groupInfo);
        bundle.putBoolean("key_choice_mode", choiceMode);
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // The confirm action exists only in choice mode, so outside it mActionInvite stays null.
        if (getArguments().getBoolean("key_choice_mode")) {
            mActionInvite = addTextAction(R.string.sure);
        }
    }

    @Override
    protected void onActionClick(ActionItem item) {
        super.onActionClick(item);
        if (item == mActionInvite) {
            // The selection is static on UserListAdapter and shared by every list using it. When
            // it returns null, the screen closes without posting anything.
            List<Long> selectedIds = UserListAdapter.getSelectedIds();
            if (selectedIds != null) {
                // 邀请
                long gid = getArguments().getLong("gid");
                // The reply is handled by updateInviteMemberCompleteJourney, registered below for
                // UPDATE_INVITE_MEMBER_COMPLETE_JOURNEY.
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.INVITE_MEMBER_COMPLETE_JOURNEY, gid,
                                selectedIds));
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // The lookup is by method name and parameter type, so renaming or changing the signature
        // of the handler makes onLoadCommandMap throw NoSuchMethodException.
        map.put(RequestType.UPDATE_INVITE_MEMBER_COMPLETE_JOURNEY,
                ReflectUtils.getMethod(getClass(), "updateInviteMemberCompleteJourney", BaseResult.class));
    }

    @SuppressWarnings("unused")
    public void updateInviteMemberCompleteJourney(BaseResult result) {
        // A null activity means the fragment is detached, and the result is dropped. Both toasts
        // append a fixed suffix to the invite string, and only success closes the screen.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                ToastUtils.showText(activity, activity.getString(R.string.invite_journey_complete) + "成功");
                finish();
            } else {
                ToastUtils.showText(activity, activity.getString(R.string.invite_journey_complete) + "失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Clearing before super runs keeps ids selected on an earlier screen from showing as
        // selected in the new list.
        UserListAdapter.clearSelection();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing again on teardown keeps this screen's picks out of the shared static selection
        // for the next list that uses the adapter.
        UserListAdapter.clearSelection();
    }

    public static final class InnerGroupMemberFragment extends UserListFragment {

        @Override
        protected void configNoDataView(ImageView noDataImageView, TextView noDataTextView) {
            super.configNoDataView(noDataImageView, noDataTextView);
            noDataImageView.setImageResource(R.drawable.img_no_data_group_member);
            noDataTextView.setText(R.string.no_data_group_member);
        }

        private GroupInfo getGroupInfo() {
            return (GroupInfo) getArguments().getSerializable("key_group_info");
        }

        private long getGroupId() {
            return getArguments().getLong("gid");
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
            super.onLoadCommandMap(map);
            // 重新加载数据
            map.put(RequestType.UPDATE_GROUP_MEMBER,
                    ReflectUtils.getMethod(getClass(), "updateUserListCommand", UserListResult.class));
            // Ask-transfer and remove-member replies carry the group id ahead of the result, hence
            // the (Long, BaseResult) signatures that the handlers must match.
            map.put(RequestType.UPDATE_ASK_TRANSFER,
                    ReflectUtils.getMethod(getClass(), "updateAskTransfer", Long.class, BaseResult.class));
            map.put(RequestType.UPDATE_REMOVE_MEMBER,
                    ReflectUtils.getMethod(getClass(), "updateRemoveMember", Long.class, BaseResult.class));
        }

        @SuppressWarnings("unused")
        public void updateAskTransfer(Long gid, BaseResult result) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The Long is unboxed and compared by value with the argument id, so replies for
                // other groups are ignored.
                if (gid == getGroupId()) {
                    if (result.isSuccess()) {
                        ToastUtils.showText(activity, "申请转移团长成功");
                    } else {
                        ToastUtils.showText(activity, "申请转移团长失败");
                        ActivityHelper.handleBaseResult(activity, result);
                    }
                }
            }
        }

        @SuppressWarnings("unused")
        public void updateRemoveMember(Long gid, BaseResult result) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (gid == getGroupId()) {
                    if (result.isSuccess()) {
                        ToastUtils.showText(activity, "移除团成员成功");
                        // On success, static refresh flags are set on the two group home fragments
                        // and the two journey home fragments. The removed row was already taken
                        // out of the list in the click listener.
                        GroupHomeV2Fragment.sFlushGroupFromNet = true;
                        GroupHomeV3Fragment.sFlushGroupFromNet = true;
                        JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                        JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                    } else {
                        ToastUtils.showText(activity, "移除团成员失败");
                        ActivityHelper.handleBaseResult(activity, result);
                    }
                }
            }
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Row views carry their holder under tag_view_holder. The swiped row is closed
                // before either action runs.
                UserListViewHolder holder = (UserListViewHolder) v
                        .getTag(R.id.tag_view_holder);
                User user = holder.getUser();
                holder.close();
                int id = v.getId();
                long gid = getGroupId();
                // A transfer request posts only the group id and the target user's id. The list
                // itself is left unchanged.
                if (id == R.id.layout_trans_group) {
                    // 转移团
                    EventBus2.getInstance().post(
                            new CommandRequest(RequestType.ASK_TRANSFER, gid, user
                                    .getUserId()));
                } else if (id == R.id.layout_remove_member) {
                    // 移除成员
                    removeData(user);
                    // The user is removed from the local list before the server call is posted, so
                    // the row disappears at once.
                    EventBus2.getInstance().post(
                            new CommandRequest(RequestType.REMOVE_MEMBER, gid, user.getUserId()));
                }
            }
        };

        @Override
        protected String lastPageFooterText(int total) {
            // For a total of 12, this yields "共有12位团员".
            return String.format("共有%d位团员", total);
        }

        @Override
        protected void onReloadData(int nextPage) {
            // For group-purchase groups, members are fetched through the payment API and passed
            // straight to updateUserListCommand. nextPage is not used on that path. Other groups
            // post a GROUP_MEMBER command with the page and 0, and updateUserListCommand is also
            // registered for UPDATE_GROUP_MEMBER.
            final GroupInfo groupInfo = getGroupInfo();
            // 根据paidType来切换请求
            if (groupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                DataFetcher.fetchInto(this,
                        () -> PaymentApi.loadOrderMemberList(groupInfo.getId()).execute(),
                        this::updateUserListCommand);
            } else {
                EventBus2.getInstance().post(new CommandRequest(RequestType.GROUP_MEMBER, groupInfo.getId(),
                        nextPage, 0));
            }
        }

        @Override
        public UserListViewHolder onCreateUserListViewHolder(View v) {
            // The fallback pay status is PAY_PAID for group-purchase groups and PAY_UNPAY
            // otherwise. It is shown for members without order info.
            final boolean beKeyMode = getArguments().getBoolean("key_choice_mode");
            GroupInfo groupInfo = getGroupInfo();
            final MemberViewHolder holder = new MemberViewHolder(v, beKeyMode,
                    groupInfo != null && groupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE ? GlobalType.PAY_PAID : GlobalType.PAY_UNPAY);
            // 只有团长才能操作团成员
            if (!beKeyMode && groupInfo != null && UserSession.isCurrentUser(groupInfo.getLeaderId())) {
                // Swipe actions are wired only outside choice mode, and only when the signed-in
                // user is the group's leader.
                holder.setRowListener(mOnClickListener);
            }
            // 显示status相关的view
            holder.getStatusView().setVisibility(View.VISIBLE);
            return holder;
        }

        private static class MemberViewHolder extends UserListViewHolder {

            /**
             * Holds the status shown when a member has no OrderInfo, fixed per holder at creation.
             */
            private int defaultTradeStatus;

            private MemberViewHolder(View itemView, boolean choiceMode, int tradeStatus) {
                super(itemView, choiceMode, null);
                defaultTradeStatus = tradeStatus;
            }

            /**
             * The signed-in user can neither pick nor swipe their own row, so they can't invite,
             * transfer to or remove themselves.
             */
            @Override
            protected boolean isSelectable(User user) {
                return !UserSession.isCurrentUser(user.getUserId());
            }

            @Override
            protected boolean isSwipeEnabled(User user) {
                return !UserSession.isCurrentUser(user.getUserId());
            }

            @Override
            protected void onBindUser(Context context, User user) {
                super.onBindUser(context, user);
                // The trade status comes from the order when there is one, otherwise from
                // defaultTradeStatus. The buy-info status falls back to 0 when the order or its
                // buy info is absent.
                OrderInfo orderInfo = user.getOrderInfo();
                // 状态根据payType来设置
                MyOrderFragment.flushPayStatus(orderInfo != null ? orderInfo.getTradeStatus() : defaultTradeStatus,
                        statusView, true, orderInfo != null && orderInfo.getBuyInfo() != null ? orderInfo.getBuyInfo().getStatus() : 0);
            }
        }

    }
}
