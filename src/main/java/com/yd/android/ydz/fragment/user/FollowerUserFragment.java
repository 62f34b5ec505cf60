/*
 * Shows the list of users a user follows. It posts a FANS command over EventBus2 with type 1 and
 * receives pages through a reflectively registered UPDATE_FANS handler. FansUserFragment shares
 * this request and reply with type 2, so the handler checks both the type and the user id before
 * updating the list.
 */
package com.yd.android.ydz.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class FollowerUserFragment extends UserListFragment {
    private static final int TYPE_FOLLOWER = 1;

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandHandlerMap)
            throws NoSuchMethodException {
        super.onLoadCommandMap(commandHandlerMap);
        // The method is looked up by name and by the (Long, Integer, UserListResult) signature;
        // changing either breaks this lookup with NoSuchMethodException.
        commandHandlerMap.put(RequestType.UPDATE_FANS, ReflectUtils.getMethod(getClass(),
                "updateFans", Long.class, Integer.class, UserListResult.class));
    }

    public void updateFans(Long userId, Integer type, UserListResult result) {
        // Replies of type 2 (fans) or for another user are dropped, so only this list's own data
        // is applied.
        if (type.intValue() == TYPE_FOLLOWER && userId.longValue() == getUserId()) {
            updateUserListCommand(result);
        }
    }

    @Override
    public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View view) {
        // Invite mode swaps in InviteFriendFragment's holder; otherwise the standard holder uses
        // the choice-mode flag from the arguments.
        if(getArguments().getBoolean("key_invite_friend")) {
            return new InviteFriendFragment.UninvitedUserHolder(view);
        } else {
            return new UserListAdapter.UserListViewHolder(view, getArguments().getBoolean("key_choice_mode"), null);
        }
    }

    @Override
    protected void onReloadData(int page) {
        // Posts the user id, type 1, page number and the "gid" long (0 if unset); updateFans
        // handles the answer.
        EventBus2.getInstance().post(
                new CommandRequest(RequestType.FANS, getUserId(),
                        TYPE_FOLLOWER, page, getArguments().getLong("gid")));
    }

    @Override
    protected String lastPageFooterText(int userListCount) {
        return String.format("已关注%d位用户", userListCount);
    }

    @Override
    protected void configNoDataView(ImageView ivNoData, TextView noData) {
        super.configNoDataView(ivNoData, noData);
        ivNoData.setImageResource(R.drawable.img_no_data_remind_fans);
        // When mAction is 1 the friend message is shown, and otherwise the follower message.
        if(mAction == 1) {
            noData.setText(R.string.no_data_friend);
        } else {
            noData.setText(R.string.no_data_follower_user);
        }
    }
}
