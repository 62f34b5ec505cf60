/*
 * Builds an invite-friends screen that wraps a two-tab pager (follows and fans) in choice mode, so
 * the user can tick people and confirm. The confirm action posts a JOIN_GROUP command carrying the
 * selected ids marked INVITED. The answer comes back through updateJoinGroup, which is bound to
 * UPDATE_JOIN_GROUP in the command map. On success it raises the refresh flags of the group and
 * journey home fragments and closes the screen. The selection lives in static state on
 * UserListAdapter and is shared by both tabs, so it is cleared both when the view is created and
 * when it is destroyed.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.SlidingPagerFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友页面
 */
public class InviteFriendFragment extends AbsWrapBaseFragment<InviteFriendFragment.InnerInviteFriendFragment> {

    /**
     * The bundle carries gid and uid, turns on choice mode and the invite flag, and stores
     * isMaster under key_manager. The inner pager hands this same bundle to both list tabs, and
     * onActionClick reads gid and key_manager back from it.
     */
    public static InviteFriendFragment instantiate(long gid, long uid, boolean isMaster) {
        InviteFriendFragment fragment = new InviteFriendFragment();
        Bundle bundle = makeBaseBundle(R.string.invite_friend,InnerInviteFriendFragment.class);
        bundle.putLong("gid", gid);
        bundle.putLong("uid", uid);
        bundle.putBoolean("key_choice_mode", true);
        bundle.putBoolean("key_invite_friend",true);//是否是邀请好友
        bundle.putBoolean("key_manager", isMaster);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addTextAction(R.string.sure);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // The selection is read from static adapter state filled by both tabs. Only a null result
        // closes the screen; an empty list is still posted as an invite.
        List<Long> selectUids = UserListAdapter.getSelectedIds();
        if (null != selectUids) {
            final long gid = getArguments().getLong("gid");
            // Defaults to false when key_manager is absent from the arguments.
            final boolean isMaster = getArguments().getBoolean("key_manager", false);
            EventBus2.getInstance().post(new CommandRequest(RequestType.JOIN_GROUP,
                    gid,
                    GlobalType.INVITED,
                    selectUids,
                    isMaster));
        } else {
            finish();
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // Reflection binds UPDATE_JOIN_GROUP to updateJoinGroup by name and parameter type, so
        // renaming that method or changing its signature makes this throw NoSuchMethodException.
        commandMap.put(RequestType.UPDATE_JOIN_GROUP, ReflectUtils.getMethod(getClass(), "updateJoinGroup", BaseResult.class));


    }

    public void updateJoinGroup(BaseResult baseResult) {

        final FragmentActivity activity = getActivity();
        // The result can arrive after the fragment has left its activity; in that case it is
        // ignored, with no toast and no close.
        if (activity != null) {
            if (baseResult.isSuccess()) {
                ToastUtils.showText(activity, "邀请好友加团成功");
                // These static flags ask the group home screens to reload from the network, and
                // the journey home screens to reload from local data, the next time they check
                // them.
                GroupHomeV2Fragment.sFlushGroupFromNet=true;
                GroupHomeV3Fragment.sFlushGroupFromNet=true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal=true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal=true;
                finish();
            } else {
                ToastUtils.showText(activity, "邀请好友加团失败");
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    /**
     * A list row that lets the user tick only people who have neither joined nor been invited to
     * the group.
     */
    public static class UninvitedUserHolder extends UserListAdapter.UserListViewHolder {
        public UninvitedUserHolder(View rootView) {
            super(rootView, true, null);
        }

        @Override
        protected boolean isSelectable(final User user) {
            return !user.isGroupJoined() && !user.isGroupInvited();
        }
    }

    public static class InnerInviteFriendFragment extends SlidingPagerFragment {

        @Override
        protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> binderList) {
            Bundle bundle = getArguments();
            // This writes into the wrapper's own argument bundle, and the same Bundle object is
            // handed to both tabs, so both see page action 1.
            bundle.putInt("key_user_list_page_action", 1);
            binderList.add(
                    new BinderPagerAdapter.FragmentBinder(0, R.string.attention, 0, Fragment.instantiate(getActivity(),
                            FollowerUserFragment.class.getName(),
                            bundle)
                    )
            );
            binderList.add(
                    new BinderPagerAdapter.FragmentBinder(1, R.string.fans, 0, Fragment.instantiate(getActivity(),
                            FansUserFragment.class.getName(),
                            bundle)
                    )
            );
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The cast assumes every page is a UserListFragment. The newly shown list redraws
            // against the selection shared with the other tab.
            UserListFragment fragment = (UserListFragment) currentFragment();
            fragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts each visit with no users ticked.
        UserListAdapter.clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the static selection so it does not carry over into the next screen that uses
        // UserListAdapter.
        UserListAdapter.clearSelection();
    }

}
