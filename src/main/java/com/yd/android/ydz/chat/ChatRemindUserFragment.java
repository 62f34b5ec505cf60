/*
 * Lets the user pick a room member to remind in a chat. The outer type only builds argument
 * bundles, carrying either a room id or a whole RoomInfo. The inner list fragment resolves the
 * room from those arguments or from GroupChatMemberFragment's shared cache, lists its members, and
 * reloads them from ChatRoomApi when nothing is at hand. A tap stores the chosen user in
 * ChatRoomFragment.sUser and closes the parent, so the chat page reads the choice when it resumes.
 */
package com.yd.android.ydz.chat;

import android.os.Bundle;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.ChatRoomApi;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

/**
 * 群聊提醒用户Fragment
 */
public class ChatRemindUserFragment extends AbsWrapBaseFragment<ChatRemindUserFragment.InnerChatRemindUserFragment> {

    /**
     * Key written by instantiate(String) and read back in onCreate.
     */
    private static final String KEY_ROOM_ID = "key_room_id";

    /**
     * Returns a GroupChatMemberFragment whose arguments carry the title, the inner class and only
     * the room id, so the members must come from the cache or a request.
     */
    public static GroupChatMemberFragment instantiate(String groupId) {
        GroupChatMemberFragment fragment = new GroupChatMemberFragment();
        Bundle bundle = makeBaseBundle("选择提醒的人", InnerChatRemindUserFragment.class);
        bundle.putString(KEY_ROOM_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the whole RoomInfo under "key_room_info", which onCreate prefers over any id.
     */
    public static GroupChatMemberFragment instantiate(RoomInfo roomInfo) {
        GroupChatMemberFragment fragment = new GroupChatMemberFragment();
        Bundle bundle = makeBaseBundle("选择提醒的人", InnerChatRemindUserFragment.class);
        bundle.putSerializable("key_room_info", roomInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class InnerChatRemindUserFragment extends UserListFragment {

        private RoomInfo mRoomInfo;
        private String mRoomId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            //获取聊天室ID或者自行获取
            mRoomId = getArguments().getString(KEY_ROOM_ID);
            mRoomInfo = (RoomInfo) getArguments().getSerializable("key_room_info");
            if (mRoomInfo != null) {
                mRoomId = mRoomInfo.getId();
            } else {
                mRoomInfo = GroupChatMemberFragment.sLruCache.get(mRoomId);
            }
        }

        @Override
        public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View itemView) {
            UserListAdapter.UserListViewHolder holder =
                    new UserListAdapter.UserListViewHolder(itemView, false, null);
            return holder;
        }

        @Override
        protected String lastPageFooterText(int count) {
            // For example, a count of 12 gives "共12名用户".
            return String.format("共%d名用户", count);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            //显示已经获取的用户列表
            if (mRoomInfo != null) {
                // Fills page 1 from the passed or cached member list, so no request is needed.
                updateDataList(1, mRoomInfo.getMemberList(),
                        null);
            }
        }

        @Override
        protected void onReloadData(int pageNumber) {
            // pageNumber is not used, because the whole member list comes back from one room-info
            // request.
            DataFetcher.fetchInto(this, ChatRemindReloadSupplier.create(this), ChatRemindResultConsumer.create(this));
        }

        final RoomInfoResult loadRoomInfo() {
            // Looks the room up by id alone, with both numeric ids set to 0.
            return ChatRoomApi.getRoomInfo(mRoomId, 0L, 0L).execute();
        }

        final void onRoomInfoLoaded(RoomInfoResult result) {
            // On success the room is put in the shared cache under mRoomId, so later opens of this
            // room skip the request. The result code goes to updateDataList. With a null result or
            // no room, updateDataList gets 0 and a null list.
            if (result != null && result.getRoomInfo() != null) {
                mRoomInfo = result.getRoomInfo();
                GroupChatMemberFragment.sLruCache.put(mRoomId, mRoomInfo);
                updateDataList(result.getCode(), mRoomInfo.getMemberList(), null);
            } else {
                updateDataList(0, null, null);
            }
        }

        @Override
        protected boolean enterAutoLoading() {
            // Loads automatically only when neither the arguments nor the cache supplied the room.
            return mRoomInfo == null;
        }

        @Override
        protected void onListItemClick(int position, long id, User data, View view) {
            // Static handoff: ChatRoomFragment.onNewResume passes sUser on and then clears it. The
            // parent must be a BaseFragment for this cast to work.
            ChatRoomFragment.sUser = data;
            ((BaseFragment) getParentFragment()).finish();
        }
    }
}
