/*
 * Shows the screen seen after a group is set up, where the user picks people from two switchable
 * grid lists (fans and followed users) and invites them to the group whose id is in the arguments.
 * The selection is read and cleared through static calls on GridUserAdapter, so it is cleared when
 * the content view is built and again when the view is destroyed. Each child list asks for its
 * users by posting a FANS command on EventBus2 and applies only the UPDATE_FANS replies that match
 * its own user id and type. Taps on list items come back through onUserClicked to update the
 * selected-count bar. The next button posts a JOIN_GROUP command, and the UPDATE_JOIN_GROUP reply
 * reaches updateJoinGroup, which shows a toast and, on success, calls finish to open the group
 * home page.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.GridUserAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GridUserListFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 新创建群组成功时的邀请好友加入群组的界面
 */
public class NewCreateGroupSuccessFragment extends ActionBarFragment {
    private TextView mTvSelectCount;
    private View mLayoutChoose, mFansView, mFollowerView;
    private InnerGridUserListFragment mFansUserListFragment, mFollowerUserListFragment;
    /**
     * Drives toggleUserFragment: true shows the fans list and hides the followed list, false does
     * the reverse. It starts true, so the fans tab is the first one seen.
     */
    private boolean mFans = true; // true 表示粉丝 false表示关注

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_next) {
                // The ids are read through a static call, so they are not tied to whichever tab is
                // currently shown.
                List<Long> userIds = GridUserAdapter.getSelectedIds();
                // A null list skips the invite and leaves at once through finish, which still
                // marks the group as joined and opens its home page.
                if (userIds != null) {
                    long gid = getArguments().getLong("gid");
                    boolean manager = getArguments().getBoolean("key_manager", false);
                    // The invite is posted as a command and not awaited here; its outcome arrives
                    // later as UPDATE_JOIN_GROUP in updateJoinGroup. key_manager falls back to
                    // false when the arguments lack it.
                    EventBus2.getInstance().post(new CommandRequest(RequestType.JOIN_GROUP, gid,
                            GlobalType.INVITED, userIds, manager));
                } else {
                    finish();
                }
            } else if (viewId == R.id.tv_fans) {
                // Only a switch to the other tab runs toggleUserFragment; tapping the tab already
                // shown changes nothing.
                if (!mFans) {
                    mFans = true;
                    toggleUserFragment();
                }
            } else if (viewId == R.id.tv_follower) {
                if (mFans) {
                    mFans = false;
                    toggleUserFragment();
                }
            }
        }
    };

    /**
     * 外部方法，用于生成该Fragment的实例
     *
     * @param gid     群组的id
     * @param uid     用户的id
     * @param manager 存入 key_manager 的标志
     */
    public static NewCreateGroupSuccessFragment instantiate(long gid, long uid, boolean manager) {
        // gid is read later by the click handler and finish, and key_manager is read by the
        // invite.
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        args.putLong("uid", uid);
        args.putBoolean("key_manager", manager);
        args.putBoolean("key_choice_mode", true);
        NewCreateGroupSuccessFragment fragment = new NewCreateGroupSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> aCommandMap)
            throws NoSuchMethodException {
        super.onLoadCommandMap(aCommandMap);
        // updateJoinGroup is looked up by name through reflection. Renaming it, or changing its
        // single BaseResult parameter, makes the lookup throw NoSuchMethodException when the map
        // is loaded.
        aCommandMap.put(RequestType.UPDATE_JOIN_GROUP,
                ReflectUtils.getMethod(this.getClass(), "updateJoinGroup", BaseResult.class));
    }

    public void updateJoinGroup(BaseResult result) {
        FragmentActivity activity = getActivity();
        // A reply can arrive after the fragment is detached. With no activity there is nowhere to
        // show a toast, so the reply is dropped.
        if (activity == null) {
            return;
        }
        if (result.isSuccess()) {
            ToastUtils.showText(activity, "邀请好友加团成功");
            // On failure the screen stays open and the result is handed to ActivityHelper.
            finish();
        } else {
            ToastUtils.showText(activity, "邀请好友加团失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public void finish() {
        // The invite success, the null-selection path and the action-bar tap all end here. Leaving
        // by any of them marks gid as joined in UserSession and then launches the group home for
        // it.
        super.finish();
        long groupId = getArguments().getLong("gid");
        UserSession.setGroupJoined(groupId, true);
        launchFragment(GroupHomeV3Fragment.instantiate(groupId));
    }

    @Override
    protected boolean needBackAction() {
        // No back action is shown in the bar; the cancel image added in onAddCustomAction leads to
        // finish instead.
        return false;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cancel_yellow);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // Every action click finishes, whichever item was tapped.
        finish();
    }

    private void showFragment(FragmentTransaction ft, BaseFragment f) {
        // Besides the transaction's show, the view's visibility is set directly, so it changes
        // before the commit runs. The view is still null until the child has created it.
        ft.show(f);
        if (f.getView() != null) {
            f.getView().setVisibility(View.VISIBLE);
        }
        // A GridUserListFragment is told its data changed when it is shown, so its grid is redrawn
        // with the current state.
        if (f instanceof GridUserListFragment) {
            ((GridUserListFragment) f).notifyDataSetChanged();
        }
    }

    private void hideFragment(FragmentTransaction ft, BaseFragment f) {
        // Null-guarded, unlike showFragment, which calls methods on its fragment without a check.
        if (f != null) {
            ft.hide(f);
            if (f.getView() != null) {
                f.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        setTitle(null);
        // Clears any selection left over from an earlier use before the lists are built.
        GridUserAdapter.clearSelection();
        View view = inflater.inflate(R.layout.fragment_new_create_group_success, container, false);
        mLayoutChoose = view.findViewById(R.id.layout_choose);
        // The selection bar starts hidden; onUserClicked shows it once at least one user is
        // picked.
        mLayoutChoose.setVisibility(View.GONE);
        mLayoutChoose.findViewById(R.id.iv_next).setOnClickListener(mOnClickListener);
        mTvSelectCount = (TextView) mLayoutChoose.findViewById(R.id.tv_selected_person_count);

        mFansView = view.findViewById(R.id.tv_fans);
        mFollowerView = view.findViewById(R.id.tv_follower);
        mFansView.setOnClickListener(mOnClickListener);
        mFollowerView.setOnClickListener(mOnClickListener);

        // After the fragment is recreated, the child manager may already hold both lists under
        // these tags. Reusing them keeps duplicates from being added to layout_fans_follower.
        mFansUserListFragment = (InnerGridUserListFragment) getChildFragmentManager()
                .findFragmentByTag("fans");
        mFollowerUserListFragment = (InnerGridUserListFragment) getChildFragmentManager()
                .findFragmentByTag("follower");
        // If either tag is missing, both lists are built afresh for the current user's id and
        // added in a single transaction.
        if (mFansUserListFragment == null || mFollowerUserListFragment == null) {
            mFansUserListFragment = InnerGridUserListFragment.instantiate(UserSession.getCurrentUser()
                    .getUserId(), InnerGridUserListFragment.TYPE_FANS);
            mFollowerUserListFragment = InnerGridUserListFragment.instantiate(UserSession
                    .getCurrentUser().getUserId(), InnerGridUserListFragment.TYPE_FOLLOWER);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.layout_fans_follower, mFansUserListFragment, "fans")
                    .add(R.id.layout_fans_follower, mFollowerUserListFragment, "follower")
                    .commitAllowingStateLoss();
        }
        // Applies the tab state to the two lists that now share the same container, so one of them
        // is hidden.
        toggleUserFragment();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static selection so it does not carry over after this view is gone.
        GridUserAdapter.clearSelection();
    }

    private void toggleUserFragment() {
        // One transaction hides the outgoing list and shows the incoming one, and the tab views'
        // selected state is flipped to match mFans.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mFans) {
            mFansView.setSelected(true);
            mFollowerView.setSelected(false);
            hideFragment(ft, mFollowerUserListFragment);
            showFragment(ft, mFansUserListFragment);
        } else {
            mFansView.setSelected(false);
            mFollowerView.setSelected(true);
            hideFragment(ft, mFansUserListFragment);
            showFragment(ft, mFollowerUserListFragment);
        }
        ft.commitAllowingStateLoss();
    }

    public void onUserClicked(User user) {
        // Only the selected count is read; the clicked user is not used. For example, with 3 users
        // picked the bar is shown with selected_person_count formatted with 3. After all of them
        // are unpicked the count is 0 and the bar hides.
        int count = GridUserAdapter.getSelectedCount();
        if (count == 0) {
            mLayoutChoose.setVisibility(View.GONE);
        } else {
            mLayoutChoose.setVisibility(View.VISIBLE);
            mTvSelectCount.setText(getString(R.string.selected_person_count, count));
        }
    }

    /**
     * A grid list for one kind of user relation, held in the parent's child fragment manager.
     * onUserClicked casts its parent, so it works only when NewCreateGroupSuccessFragment hosts
     * it.
     */
    public final static class InnerGridUserListFragment extends GridUserListFragment {
        /**
         * These values are sent in the FANS request and compared with the type in each UPDATE_FANS
         * reply.
         */
        private static final int TYPE_FOLLOWER = 1; // 关注用户
        private static final int TYPE_FANS = 2; // 粉丝
        private int mType = TYPE_FANS; // 表示的类型是关注用户还是粉丝用户

        private static InnerGridUserListFragment instantiate(long userId, int type) {
            Bundle args = new Bundle();
            args.putLong("uid", userId);
            args.putInt("key_type_id", type);
            InnerGridUserListFragment fragment = new InnerGridUserListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Replaces the field default with the type written by instantiate. getInt returns 0
            // for a missing key, which matches neither type.
            mType = args.getInt("key_type_id");
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> aCommandMap)
                throws NoSuchMethodException {
            super.onLoadCommandMap(aCommandMap);
            // Registered by name through reflection with boxed Long and Integer parameters, so the
            // signature of updateFans must stay as it is.
            aCommandMap.put(RequestType.UPDATE_FANS, ReflectUtils.getMethod(this.getClass(),
                    "updateFans", Long.class, Integer.class, UserListResult.class));
        }

        //　用户信息的列表，此处会接受所有的类型，选择是否是该fragment想要的类型
        public void updateFans(Long userId, Integer type, UserListResult result) {
            // Both lists register this same handler, so each one keeps only replies whose type and
            // user id match its own. For example, a reply with type 1 reaching the fans list
            // (mType 2) is ignored.
            if (type != mType || userId != getUserId()) {
                return;
            }
            updateUserListCommand(result);
        }

        @Override
        public void onUserClicked(User user) {
            ((NewCreateGroupSuccessFragment) getParentFragment()).onUserClicked(user);
        }

        @Override
        protected void onReloadData(int page) {
            // Posts a FANS command with this list's user id, type and page number, plus a gid read
            // from the arguments. The answer comes back as UPDATE_FANS.
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.FANS, getUserId(), mType, page, getArguments()
                            .getLong("gid")));
        }

        @Override
        public GridUserAdapter.UserHolder onCreateGridSubUserViewHolder(View itemView) {
            return new GridUserAdapter.UserHolder(itemView, true);
        }

        @Override
        protected String lastPageFooterText(int userListCount) {
            // The footer on the last page reports the total; 25 users gives 共25位用户.
            return String.format("共%d位用户", userListCount);
        }
    }
}
