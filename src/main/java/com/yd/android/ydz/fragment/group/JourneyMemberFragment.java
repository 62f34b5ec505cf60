/*
 * Shows the users of a group as a paged list, either read-only or with checkboxes for choosing
 * members to invite. The outer fragment owns the action bar and wraps InnerJourneyMemberFragment,
 * which it names through makeBaseBundle. Both read the group id and choice mode from the same
 * argument keys. The inner fragment loads each page through DataFetcher and
 * UserApi.listFavoriteMembers. Chosen ids live in static state on UserListAdapter; the outer
 * fragment clears that state when its view is created and destroyed, and reads it when the confirm
 * action is tapped.
 */
package com.yd.android.ydz.fragment.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.util.List;

public class JourneyMemberFragment extends AbsWrapBaseFragment<JourneyMemberFragment.InnerJourneyMemberFragment> {

    /**
     * Builds arguments holding the group's id and the GroupInfo itself. In choice mode the title
     * is invite_journey_complete, otherwise want_to_person.
     */
    public static JourneyMemberFragment instantiate(GroupInfo groupInfo, boolean isSelectable) {
        Bundle bundle = makeBaseBundle(isSelectable ? R.string.invite_journey_complete : R.string.want_to_person,
                InnerJourneyMemberFragment.class);
        bundle.putLong("gid", groupInfo.getId());
        bundle.putSerializable("key_group_info", groupInfo);
        bundle.putBoolean("key_choice_mode", isSelectable);
        JourneyMemberFragment fragment = new JourneyMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the other factory but without a GroupInfo, so the key_group_info argument is absent
     * and getGroupInfo in the inner fragment returns null.
     */
    public static JourneyMemberFragment instantiate(long gid, boolean isSelectable) {
        Bundle bundle = makeBaseBundle(isSelectable ? R.string.invite_journey_complete : R.string.want_to_person,
                InnerJourneyMemberFragment.class);
        bundle.putLong("gid", gid);
        bundle.putBoolean("key_choice_mode", isSelectable);
        JourneyMemberFragment fragment = new JourneyMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only set in choice mode; it stays null otherwise.
     */
    private ActionBarController.ActionItem mActionInvite;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        if (getArguments().getBoolean("key_choice_mode")) {
            mActionInvite = addTextAction(R.string.sure);
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Reads the selection held statically by UserListAdapter. A null list closes the screen;
        // otherwise an invite command carrying the group id and the chosen ids is posted on the
        // event bus, and the screen stays open.
        if (actionItem == mActionInvite) {
            List<Long> selectedItems = UserListAdapter.getSelectedIds();
            if (selectedItems != null) {
                long gid = getArguments().getLong("gid");
                EventBus2.getInstance().post(new CommandRequest(RequestType.INVITE_MEMBER_COMPLETE_JOURNEY, gid, selectedItems));
            } else {
                finish();
            }
        }
    }

    public static final class InnerJourneyMemberFragment extends UserListFragment {

        private GroupInfo getGroupInfo() {
            return (GroupInfo) getArguments().getSerializable("key_group_info");
        }

        private long getGroupId() {
            return getArguments().getLong("gid");
        }

        @Override
        public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View view) {
            // Reads the same key_choice_mode argument that the outer fragment checks before adding
            // its confirm action.
            boolean isSelectable = getArguments().getBoolean("key_choice_mode");
            return new JourneyMemberViewHolder(view, isSelectable);
        }

        @Override
        protected String lastPageFooterText(int totalItem) {
            // For example, 12 items gives 共有12位用户, a count of users shown under the last page.
            return String.format("共有%d位用户", totalItem);
        }

        @Override
        protected void onReloadData(int pageNo) {
            // Each reload pairs a supplier bound to this fragment and the requested page with a
            // consumer created for this fragment.
            DataFetcher.fetchInto(this, JourneyMemberReloadSupplier.create(this, pageNo),
                    JourneyMemberResultConsumer.create(this));
        }

        /**
         * Returns the result of executing the request directly rather than through a callback,
         * asking for this group's members under GlobalType.GROUP for the given page. It is
         * package-visible, so classes in this package that hold the fragment can call it.
         */
        final UserListResult fetchMembers(int pageNo) {
            return UserApi.listFavoriteMembers(getGroupId(), GlobalType.GROUP, pageNo).execute();
        }

        @Override
        protected void configNoDataView(ImageView imgHint, TextView txtHint) {
            super.configNoDataView(imgHint, txtHint);
            imgHint.setImageResource(R.drawable.img_no_data_group_member);
            txtHint.setText(R.string.no_data_want_to_member);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Selection is static on UserListAdapter, so it is cleared before the list is built to
        // drop ids picked on an earlier screen, and cleared again in onDestroyView.
        UserListAdapter.clearSelection();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserListAdapter.clearSelection();
    }

    /**
     * Passes null as the third constructor argument and changes only per-user behaviour.
     */
    private static class JourneyMemberViewHolder extends UserListAdapter.UserListViewHolder {

        private JourneyMemberViewHolder(View itemView, boolean isSelectable) {
            super(itemView, isSelectable, null);
        }

        @Override
        protected void onBindUser(Context context, User user) {
            super.onBindUser(context, user);
        }

        /**
         * The signed-in user cannot be chosen for the invite.
         */
        @Override
        protected boolean isSelectable(User user) {
            return !UserSession.isCurrentUser(user.getUserId());
        }

        /**
         * The signed-in user cannot be swiped either; every other user can be both chosen and
         * swiped.
         */
        @Override
        protected boolean isSwipeEnabled(User user) {
            return !UserSession.isCurrentUser(user.getUserId());
        }
    }

}
