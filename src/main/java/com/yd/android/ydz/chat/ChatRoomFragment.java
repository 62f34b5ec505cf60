/*
 * Chat screen built on the library's ChatFragment. It adds a group-member action, and when the
 * room info is missing from its arguments it fills it from the shared cache or from ChatRoomApi.
 * It also wires location picking and viewing to LocationActivity, marks its conversation as
 * current in ChatUserCache while active, and opens user, journey and group pages. Other pages
 * return results through the static fields sUser, sConversationName and sFlushChatDataFromLocal.
 * onNewResume applies those fields and resetSDate clears them, and onCreate clears them too, so
 * each value takes effect once.
 */
package com.yd.android.ydz.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avoscloud.leanchatlib.model.ConversationType;
import com.avoscloud.leanchatlib.page.ChatFragment;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.entity.AVIMUserInfoMessage;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.chat.helper.ConversationChangedEvent;
import com.yd.android.ydz.chat.helper.event.QuitConversationEvent;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.api.ChatRoomApi;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomFragment extends ChatFragment {

    /**
     * Set by the reminder picker when a user is tapped, then handed to returnAddInputAtChar in
     * onNewResume.
     */
    public static User sUser;

    /**
     * Set by another page. When it is non-empty on return, it renames the conversation and the
     * title.
     */
    public static String sConversationName;
    /**
     * Request code for the location picker, matched in onActivityResult.
     */
    public static final int LOCATION_REQUEST = 100;
    private ActionBarController.ActionItem mActionGroupMember;

    /**
     * When true on return, messages are reloaded from the local database.
     */
    public static boolean sFlushChatDataFromLocal = false;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Only group conversations get the member button.
        if (this.conversationType == ConversationType.Group) {
            mActionGroupMember = addImageAction(R.drawable.img_chat_group_member);
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        if (mActionGroupMember == item) {
            // A full RoomInfo is preferred. Without one, only the conversation id is passed, and
            // the member page must resolve it.
            RoomInfo roomInfo = (RoomInfo) getArguments().getSerializable("key_room_info");
            if (roomInfo == null) {
                launchFragment(GroupChatMemberFragment.instantiate(conversation.getConversationId()));
            } else {
                launchFragment(GroupChatMemberFragment.instantiate(roomInfo));
            }
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // With no conversation loaded there is nothing to show, so the page closes.
        if (conversation == null) {
            finish();
        } else {
            RoomInfo roomInfo = (RoomInfo) getArguments().getSerializable("key_room_info");
            if (roomInfo == null) {
                String conversationId = conversation.getConversationId();
                // The conversation id doubles as the room id key of the shared cache. A hit is
                // copied into the arguments, and a miss triggers a request.
                roomInfo = GroupChatMemberFragment.sLruCache.get(conversationId);
                if (roomInfo != null) {
                    getArguments().putSerializable("key_room_info", roomInfo);
                } else {
                    DataFetcher.fetchInto(this, ChatRoomFragmentSupplier.create(conversationId),
                            ChatRoomFragmentConsumer.create(this));
                }
            }
        }
    }

    static RoomInfoResult loadRoomInfo(String conversationId) {
        // Passes the conversation id as the room id, with both numeric ids 0.
        return ChatRoomApi.getRoomInfo(conversationId, 0L, 0L).execute();
    }

    void onLoadData(RoomInfoResult result) {
        // On failure the arguments stay unchanged, and the member and "@" actions fall back to the
        // conversation id. Unlike the reminder picker, this path does not fill the shared room
        // cache.
        if (result != null && result.getRoomInfo() != null) {
            getArguments().putSerializable("key_room_info", result.getRoomInfo());
            ChatUserCache.cacheUsers(result.getRoomInfo().getMemberList());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any handoff values left by an earlier chat page.
        resetSDate();

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLocation();
    }


    private void initLocation() {
        setLocationHandler(new com.avoscloud.leanchatlib.page.LocationHandler() {
            @Override
            public void selectLocation(Activity act) {
                LocationActivity.startToSelectLocationForResult(act, LOCATION_REQUEST);
            }

            @Override
            public void showLocation(Activity act, AVIMLocationMessage locationMsg) {
                LocationActivity.startToSeeLocationDetail(act,
                        locationMsg.getLocation().getLatitude(),
                        locationMsg.getLocation().getLongitude());
            }
        });
    }

    @Override
    public void onResume() {
        // Marks this conversation as current while the page is shown. onDestroy clears the mark.
        ChatUserCache.setCurrentConversation(conversation);
        super.onResume();
    }


    @Override
    public void onDestroy() {
        ChatUserCache.setCurrentConversation((AVIMConversation) null);
        super.onDestroy();
    }

    /**
     * 测试发送自定义消息
     */
    private void testSendCustomMessage() {
        AVIMUserInfoMessage userInfoMessage = new AVIMUserInfoMessage();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("nickname", "sample_nick");
        userInfoMessage.setAttributes(attrs);
        conversation.sendMessage(userInfoMessage, new AVIMConversationCallback() {
            @Override
            public void done(AVException e) {
                if (null != e) {
                    com.avoscloud.leanchatlib.utils.LogUtils.e(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onInputAtChar() {
        super.onInputAtChar();
        hideInputMethod();
        // Typing "@" opens the reminder picker. Its choice comes back through sUser in
        // onNewResume.
        RoomInfo roomInfo = (RoomInfo) getArguments().getSerializable("key_room_info");
        if (roomInfo == null) {
            launchFragment(ChatRemindUserFragment.instantiate(conversation.getConversationId()));
        } else {
            launchFragment(ChatRemindUserFragment.instantiate(roomInfo));
        }
    }

    public void onEvent(ConversationChangedEvent event) {
        // Ignores events for other conversations, and all events when no conversation is loaded.
        if (conversation == null || !conversation.getConversationId().equals(event.getConversation().getConversationId())) {
            return;
        }
        conversation = event.getConversation();
        setTitle(com.avoscloud.leanchatlib.controller.ConversationNames.getName(conversation));
    }

    /**
     * Any quit event closes the page, whatever conversation it names.
     */
    public void onEvent(QuitConversationEvent event) {
        finish();
    }

    @Override
    protected void onAvatarClicked(User user) {
        launchFragment(UserHomeFragment.instantiate(user));
    }

    @Override
    protected void onShareClicked(boolean isJourney, long shareId) {
        if (isJourney) {
            launchFragment(JourneyHomeV3Fragment.instantiate(shareId));
        } else {
            launchFragment(GroupHomeV3Fragment.instantiate(shareId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Missing coordinates default to 0, and an empty address
        // sends nothing and shows a toast.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case LOCATION_REQUEST:
                    double latitude =
                            data.getDoubleExtra("latitude", 0);
                    double longitude =
                            data.getDoubleExtra("longitude", 0);
                    String address = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(address)) {
                        messageAgent.sendLocation(latitude, longitude, address);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.chat_cannotGetYourAddressInfo);
                    }
                    hideBottomLayout();
                    break;
            }
        }
    }

    /**
     * 返回本页时应用其他页面通过静态字段留下的结果
     */
    @Override
    public void onNewResume() {
        ChatUserCache.setCurrentConversation(conversation);
        super.onNewResume();
        // Each static handoff is applied here, then cleared by resetSDate so it does not repeat on
        // the next return.
        if (sFlushChatDataFromLocal) {
            refreshMsgsFromDB();
        }
        if (StringUtils.isNotEmpty(sConversationName)) {
            conversation.setName(sConversationName);
            setTitle(com.avoscloud.leanchatlib.controller.ConversationNames.getName(conversation));
        }
        // sUser may be null when the picker was left without a choice, and it is passed on as is.
        returnAddInputAtChar(sUser);
        resetSDate();
    }

    private void resetSDate() {
        sFlushChatDataFromLocal = false;
        sConversationName = null;
        sUser = null;
    }
}
