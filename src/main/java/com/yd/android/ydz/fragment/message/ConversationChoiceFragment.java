/*
 * Builds a two-tab picker for a share target: recent conversations and followed users. Each tab
 * reuses an existing list fragment and overrides only the item click, which opens a MessageDialog
 * with a callback made by RoomChoiceCallback or UserChoiceCallback. handleRoomChoice and
 * handleUserChoice pass the chosen target to the hosting ShareMainActivity and do nothing under
 * any other activity.
 */
package com.yd.android.ydz.fragment.message;

import android.os.Bundle;
import android.view.View;

import com.avoscloud.leanchatlib.model.Room;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.TopSlidingPagerFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.fragment.user.FollowerUserFragment;
import com.yd.android.ydz.share.ShareMainActivity;

import java.util.List;

/**
 * 分享到聊天: 从最近的会话或关注的人中选择分享对象, 确认后交给ShareMainActivity发送
 */
public class ConversationChoiceFragment extends TopSlidingPagerFragment {

    public static ConversationChoiceFragment instantiate() {
        return new ConversationChoiceFragment();
    }

    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> fragmentBinderList) {
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(0, "最近聊天", 0, new InnerConversationChoiceFragment()));
        InnerSearchUserFragment userFragment = new InnerSearchUserFragment();
        Bundle args = new Bundle();
        // The uid argument comes from the current token's new id; with no token info it falls back
        // to 0L.
        args.putLong("uid", UserSession.getTokenInfo() != null ? UserSession.getTokenInfo().getNewId() : 0L);
        userFragment.setArguments(args);
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(1, "我关注的人", 0, userFragment));
    }

    /**
     * 最近的会话
     */
    public static class InnerConversationChoiceFragment extends ConversationFragment {

        @Override
        protected void onListItemClick(int position, long id, Room item, View view) {
            // A room without a conversation object is ignored, since both the dialog text and the
            // share need it.
            if (item.getConversation() != null) {
                new MessageDialog(getActivity(), "分享到 " + com.avoscloud.leanchatlib.controller.ConversationNames.getName(item.getConversation()) + " ?",
                        RoomChoiceCallback.create(this, item)).show();
            }
        }

        /**
         * The dialog argument is never read; only the room's conversation is passed on.
         */
        final void handleRoomChoice(Room room, MessageDialog dialog) {
            if (getActivity() instanceof ShareMainActivity) {
                ((ShareMainActivity) getActivity()).notifyChoiceChatRoom(room.getConversation());
            }
        }
    }

    /**
     * 关注的人
     */
    public static class InnerSearchUserFragment extends FollowerUserFragment {

        @Override
        protected void onListItemClick(int position, long id, User dataItem, View view) {
            // Unlike the conversation tab, every user row opens the dialog with no field checked
            // first.
            new MessageDialog(getActivity(), "分享给 " + dataItem.getNickname() + " ?",
                    UserChoiceCallback.create(this, dataItem)).show();
        }

        final void handleUserChoice(User user, MessageDialog dialog) {
            if (getActivity() instanceof ShareMainActivity) {
                ((ShareMainActivity) getActivity()).notifyChoiceChatToUser(user);
            }
        }
    }
}
