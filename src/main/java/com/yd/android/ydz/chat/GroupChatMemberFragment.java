/*
 * Shows the member grid and settings for one group chat room, with an inner grid-list fragment
 * that does the work inside a wrapper. The wrapper's factories build the argument bundle from
 * either a room id or a serialized RoomInfo. The inner fragment reads those arguments while
 * creating its footer and falls back to a shared LRU cache. Room data loads through ChatRoomApi
 * via DataFetcher, and flushViewData refreshes the grid, the settings rows and the wrapper's
 * title. Settings clicks dispatch by item id to renaming, do-not-disturb or clearing history. The
 * exit button clears local messages and quits the room, then closes ChatRoomActivity on success.
 */
package com.yd.android.ydz.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.base.setting.CheckableItem;
import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.common.base.setting.SettingList;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.EditTextDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserGridAdapter.GridItemViewHolder;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.ImitateImitateGridListFragment;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.ChatRoomApi;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;

import java.util.ArrayList;

public class GroupChatMemberFragment extends AbsWrapBaseFragment<GroupChatMemberFragment.InnerGroupChatMemberFragment> {
    private static final String KEY_ROOM_ID = "key_room_id";
    /**
     * Shared by every instance and keyed by room id, with a capacity of 8 entries. Each entry
     * counts as 1 under LruCache's default sizing. It is filled from a RoomInfo argument and after
     * each successful load. It holds references, so changes made later through mRoomInfo also show
     * in the cached entry.
     */
    public static final LruCache<String, RoomInfo> sLruCache = new LruCache<>(8);

    public static GroupChatMemberFragment instantiate(String roomId) {
        // Only the id is stored, so the title carries no member count until data loads.
        Bundle bundle = makeBaseBundle(makePageTitle(null), InnerGroupChatMemberFragment.class);
        bundle.putString(KEY_ROOM_ID, roomId);
        GroupChatMemberFragment fragment = new GroupChatMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GroupChatMemberFragment instantiate(RoomInfo roomInfo) {
        Bundle bundle = makeBaseBundle(makePageTitle(roomInfo != null ? roomInfo.getMemberList() : null), InnerGroupChatMemberFragment.class);
        // This literal key must match the one read in onCreateFooterView. A null roomInfo stores
        // null and yields the plain title.
        bundle.putSerializable("key_room_info", roomInfo);
        GroupChatMemberFragment fragment = new GroupChatMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static String makePageTitle(final ArrayList<User> memberList) {
        // For a list of 3 members the result is the base title followed by "(3)". A null or empty
        // list gives the base title alone.
        return ListUtils.isEmpty(memberList) ? "聊天信息" : "聊天信息(" + memberList.size() + ")";
    }

    public static class UserGridItemHolder extends GridItemViewHolder<User> {
        private UserAvatarView avatarView;
        private ImageView flagView;
        private TextView nameView;

        @Override
        protected int getLayoutId() {
            return R.layout.grid_user_item;
        }

        @Override
        protected void bindItem(User user) {
            nameView.setText(user.getNickname());
            // initViews hides the flag as INVISIBLE and binding makes it GONE, so the flag is
            // never shown and takes no space once a cell is bound.
            flagView.setVisibility(View.GONE);
            loadImage(avatarView, user.getAvatarUrl(), R.drawable.ic_picture_loading);
            avatarView.setVFlagVisible(user.isGeekUser());
        }

        @Override
        protected void initViews(View root) {
            avatarView = (UserAvatarView) root.findViewById(R.id.iv_avatar);
            flagView = (ImageView) root.findViewById(R.id.iv_flag);
            flagView.setVisibility(View.INVISIBLE);
            nameView = (TextView) root.findViewById(R.id.tv_name);
        }
    }

    public static class InnerGroupChatMemberFragment extends ImitateImitateGridListFragment {
        /**
         * These ids tag the rows built in buildSettingCard and select the branch taken in
         * onItemClick.
         */
        private static final int ID_CHAT_NAME = 1;
        private static final int ID_TROUBLE = 2;
        private static final int ID_CLEAR_HISTORY = 3;

        private View.OnClickListener mOnClickListener = this::onRemoveClick;
        private PopupItem.OnItemClickListener mOnItemClickListener = this::onItemClick;
        private SettingList mSettingCard;
        /**
         * Both fields are set in onCreateFooterView. Every request below uses mRoomId.
         */
        private String mRoomId;
        private RoomInfo mRoomInfo;

        @Override
        protected String lastPageFooterText(int count) {
            return String.format("共%d位聊天成员", count);
        }

        @Override
        public int gridColumnNumber() {
            return 4;
        }

        @Override
        public GridItemViewHolder onCreateGridItemViewHolder() {
            return new UserGridItemHolder();
        }

        @Override
        public void configRowView(View rowView) {
            rowView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public int horizontalMargin() {
            return DisplayUtils.dipToPx(20);
        }

        final RoomInfoResult loadRoomInfo() {
            // This is the load step passed to DataFetcher, and flushViewData receives its result.
            return ChatRoomApi.getRoomInfo(mRoomId, 0L, 0L).execute();
        }

        @Override
        protected void onReloadData(int pageNo) {
            // pageNo is ignored because the whole room, members included, is loaded in one
            // request.
            DataFetcher.fetchInto(this, this::loadRoomInfo, this::flushViewData);
        }

        @Override
        protected boolean needNumberFooterView() {
            return false;
        }

        final void onRemoveClick(View view) {
            MessageDialog dialog = new MessageDialog(view.getContext(), R.string.remove_and_exit,
                    new BaseDialog.Callback() {
                        @Override
                        public void onResult(Object data) {
                            // The dialog passes itself as data, hence the cast to MessageDialog.
                            onRemoveConfirmed((MessageDialog) data);
                        }
                    }, null);
            dialog.show();
        }

        final void onRemoveConfirmed(MessageDialog dialog) {
            // Passing true makes the history clear also send the quit request. The dialog argument
            // is unused.
            clearHistoryInBkg(true);
        }

        @Override
        protected boolean enterAutoLoading() {
            // Returns true only when neither the arguments nor the cache supplied a RoomInfo.
            return mRoomInfo == null;
        }

        @Override
        protected View onCreateFooterView(final LayoutInflater inflater, final ListView listView) {
            // The arguments are read here because buildSettingCard, called below, needs mRoomInfo
            // already set.
            mRoomId = getArguments().getString(KEY_ROOM_ID);
            mRoomInfo = (RoomInfo) getArguments().getSerializable("key_room_info");
            if (mRoomInfo != null) {
                // A RoomInfo argument overrides the id and is cached under that id.
                mRoomId = mRoomInfo.getId();
                sLruCache.put(mRoomId, mRoomInfo);
            } else {
                // The cache lookup may return null, leaving the settings rows in their fallback
                // state until a load arrives.
                mRoomInfo = sLruCache.get(mRoomId);
            }

            View footerView = inflater.inflate(R.layout.group_chat_member_setting, listView, false);
            footerView.findViewById(R.id.tv_exit).setOnClickListener(mOnClickListener);
            LinearLayout settingCardContainer = (LinearLayout) footerView.findViewById(R.id.setting_card_container);
            // mSettingCard must exist before flushViewData or onChatNameConfirmed run, since both
            // call bindItem on it.
            mSettingCard = buildSettingCard();
            settingCardContainer.addView(mSettingCard.getView());
            return footerView;
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (mRoomInfo != null) {
                // Members from the argument or cache show at once as page 1, without waiting for a
                // request.
                updateDataList(1, mRoomInfo.getMemberList(), null);
            }
        }

        private SettingList buildSettingCard() {
            ArrayList<SettingItem> items = new ArrayList<>();
            // Row order is relied on. flushViewData treats items[0] as the name row and casts
            // items[1] to CheckableItem, so reordering breaks that cast.
            items.add(new SettingItem(ID_CHAT_NAME, 0, "群聊名称", mRoomInfo != null ? mRoomInfo.getName() : "未知", getResources().getDrawable(R.drawable.img_setting_right_arrow)));
            items.add(new CheckableItem(ID_TROUBLE, 0, R.string.msg_no_notify, 0, 0, mRoomInfo != null && mRoomInfo.isTrouble()));
            items.add(new SettingItem(ID_CLEAR_HISTORY, 0, R.string.clear_chat_history, 0, 0));

            SettingList settingCard = new SettingList(BaseApplication.getInstance(), items);
            settingCard.setClickListener(mOnItemClickListener);
            settingCard.setFooterText("");
            return settingCard;
        }

        /**
         * Deletes the room's locally stored messages and sets sFlushChatDataFromLocal on
         * ChatRoomFragment. The return value is always true. Only when flushUi is true is the quit
         * request sent as well.
         */
        private boolean clearHistoryInBkg(final boolean flushUi) {
            com.avoscloud.leanchatlib.store.MessageStore.getInstance().clearMessages(mRoomId);
            ChatRoomFragment.sFlushChatDataFromLocal = true;
            if (flushUi) {
                DataFetcher.fetchInto(this, this::quitChatRoom, this::onClearHistoryResult);
            }
            return true;
        }

        final BaseResult quitChatRoom() {
            // This is the load step for exit, and onClearHistoryResult handles its result.
            return ChatRoomApi.quitRoom(mRoomId).execute();
        }

        /**
         * result is null when the request produced no result. On success the screen closes only when
         * the parent is a BaseFragment inside ChatRoomActivity.
         */
        final void onClearHistoryResult(BaseResult result) {
            if (result == null || !result.isSuccess()) {
                ToastUtils.showText(getActivity(), "退出聊天群失败，请稍后重试");
                ToastUtils.showResult(getActivity(), result);
                ActivityHelper.handleBaseResult(null, result);
            } else {
                // The conversation is dropped from the local list before the activity is closed.
                com.avoscloud.leanchatlib.store.ConversationList.getInstance().removeConversation(mRoomId);
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof BaseFragment) {
                    FragmentActivity activity = parentFragment.getActivity();
                    if (activity instanceof ChatRoomActivity) {
                        ((ChatRoomActivity) activity).finish();
                    }
                }
            }
        }

        private void modifyChatName(final PopupItem item, final int position) {
            if (mRoomInfo == null) {
                // With no room info loaded, the click does nothing and shows no toast.
                return;
            }
            // A missing creator passes 0 to isOwner. Only a user whom UserSession treats as owner
            // may rename.
            long creatorId = mRoomInfo.getCreator() != null ? mRoomInfo.getCreator().getUserId() : 0;
            final boolean canModifyChatName = UserSession.isOwner(creatorId);
            if (!canModifyChatName) {
                ToastUtils.showText(getActivity(), "你没有权限修改群名称");
                return;
            }

            EditTextDialog.InputField[] inputFields = {new EditTextDialog.InputField(0,
                    null, item.getSubtitle(), "请输入" + item.getTitle(), 1, 3)};
            EditTextDialog dialog = new EditTextDialog(getActivity(), inputFields,
                    ChatNameCallback.create(this, item, position), null);
            dialog.setTitle(item.getTitle());
            dialog.show();
        }

        final void onChatNameConfirmed(final PopupItem item, final int position, final EditTextDialog data) {
            final String name = data.getInputField(0).getText().toString();
            // Length is counted in UTF-16 units. For example, "abc" (3) is rejected with a toast,
            // while "abcd" (4) goes on.
            if (name.length() < 4) {
                ToastUtils.showText(getActivity(), "请输入至少4个字符");
            } else {
                // An unchanged name sends no request. mRoomInfo is non-null here because
                // modifyChatName returned early otherwise.
                if (!name.equals(mRoomInfo.getName())) {
                    // The row shows the new name before the request completes.
                    item.setSubtitle(name);
                    mSettingCard.bindItem((SettingItem) item, position);
                    DataFetcher.fetchInto(this, () -> updateRoomName(name),
                            result -> onRoomNameUpdated(name, item, result));
                }
            }
        }

        final BaseResult updateRoomName(String name) {
            return ChatRoomApi.editRoomInfo(mRoomId, name, null).execute();
        }

        final void onRoomNameUpdated(String name, PopupItem item, BaseResult result) {
            if (result != null && result.isSuccess()) {
                // The name is stored on the shared RoomInfo, so the cache sees it too. It is also
                // published to ChatRoomFragment through its static field.
                mRoomInfo.setName(name);
                ChatRoomFragment.sConversationName = name;
            } else {
                ToastUtils.showText(getActivity(), "修改" + item.getTitle() + "失败");
                ActivityHelper.handleBaseResult(null, result);
            }
        }

        final void onItemClick(PopupItem item, int position) {
            boolean enable = false;
            // Only checkable rows set enable, read from the item as it is when the click arrives.
            // Other rows leave it false.
            if (item instanceof CheckableItem) {
                enable = ((CheckableItem) item).isChecked();
            }
            switch (item.getId()) {
                case ID_CHAT_NAME:
                    modifyChatName(item, position);
                    break;
                case ID_TROUBLE:
                    // The value is copied into a final local so both lambdas can capture it.
                    final boolean finalEnable = enable;
                    DataFetcher.fetchInto(this, () -> updateTrouble(finalEnable),
                            result -> onTroubleUpdated(finalEnable, result));
                    break;
                case ID_CLEAR_HISTORY:
                    // This path runs clearHistoryQuietly, which passes false, so history is
                    // cleared without quitting the room.
                    TaskScheduler.schedule(this, this::clearHistoryQuietly,
                            result -> onHistoryCleared(item, result));
                    break;
            }
        }

        final BaseResult updateTrouble(boolean enable) {
            return ChatRoomApi.editRoomInfo(mRoomId, null, enable).execute();
        }

        final void onTroubleUpdated(boolean enable, BaseResult result) {
            if (result != null && result.isSuccess()) {
                // Guarded because flushViewData may have set mRoomInfo to null after a failed
                // load.
                if (mRoomInfo != null) {
                    mRoomInfo.setTrouble(enable);
                }
            } else {
                ToastUtils.showText(getActivity(), "修改消息免打扰失败");
                ActivityHelper.handleBaseResult(null, result);
            }
        }

        final Boolean clearHistoryQuietly() {
            // Boxes the result for the scheduler, and the value is always TRUE.
            return clearHistoryInBkg(false);
        }

        final void onHistoryCleared(final PopupItem item, final Boolean result) {
            // The result is not checked, so the success toast appears whenever this callback runs.
            ToastUtils.showText(getActivity(), item.getTitle() + "成功");
        }

        final void flushViewData(RoomInfoResult result) {
            String chatName;
            // On success the field, the cache, the grid (as page 1), the title count and the first
            // two setting rows are all refreshed from the new RoomInfo.
            if (result != null && result.getRoomInfo() != null) {
                mRoomInfo = result.getRoomInfo();
                sLruCache.put(mRoomId, mRoomInfo);
                ArrayList<User> memberList = mRoomInfo.getMemberList();
                updateDataList(1, memberList, null);
                chatName = makePageTitle(memberList);

                SettingItem[] items = mSettingCard.getItems();
                SettingItem nameItem = items[0];
                nameItem.setSubtitle(mRoomInfo.getName());
                mSettingCard.bindItem(nameItem, 0);
                CheckableItem noNotifyItem = (CheckableItem) items[1];
                noNotifyItem.setChecked(mRoomInfo.isTrouble());
                mSettingCard.bindItem(noNotifyItem, 1);
            } else {
                // A null result or a missing RoomInfo empties the grid and clears the field, but
                // leaves any cache entry in place.
                mRoomInfo = null;
                updateDataList(0, null, null);
                chatName = makePageTitle(null);
            }

            Fragment parentFragment = getParentFragment();
            // The title is set only when this fragment is hosted by the wrapper class.
            if (parentFragment instanceof GroupChatMemberFragment) {
                GroupChatMemberFragment chatMemberFragment = (GroupChatMemberFragment) parentFragment;
                chatMemberFragment.setTitle(chatName);
            }
        }
    }

}
