/*
 * Routes the user into a chat and hosts the chat screen. Each static entry point resolves a room
 * through a DataFetcher supplier and consumer, for a guest, a user id or a group. If the room is
 * not yet joined it is joined, then the logged-in chat client is opened and the conversation is
 * queried by the room id. The conversation is either handed to an EnterCallback or opened by
 * starting this activity with "convid", room info and optional first-text extras. The activity
 * holds a single ChatRoomFragment built from those extras and forwards activity results and new
 * intents to it.
 */
package com.yd.android.ydz.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.chat.helper.ConversationManager;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.api.ChatRoomApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.RoomInfo;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

import java.util.List;

/**
 * 聊天系统基础页
 */
public class ChatRoomActivity extends BaseActivity {

    /**
     * 进入指定会话
     */
    public static void chatByConversation(Context context, AVIMConversation conversation, RoomInfo roomInfo) {
        // Passes a null sendText, so no first-send text extra is added.
        chatByConversation(context, conversation, roomInfo, null);
    }

    /**
     * 进入指定会话
     */
    public static void chatByConversation(final Context context, AVIMConversation conversation, RoomInfo roomInfo,
                                    String sendText) {
        // The conversation is cached and registered before the activity starts, because the intent
        // carries only its id in "convid".
        ChatUserCache.cacheConversation(conversation);
        com.avoscloud.leanchatlib.controller.ChatManager.getInstance().registerConversation(conversation);
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("convid", conversation.getConversationId());
        // The room travels as a serializable extra, and its members are cached for display. A null
        // room skips both steps.
        if (roomInfo != null) {
            intent.putExtra("key_room_info", roomInfo);
            ChatUserCache.cacheUsers(roomInfo.getMemberList());
        }
        // Null or empty text adds no extra.
        if (StringUtils.isNotEmpty(sendText)) {
            intent.putExtra("key_first_send_text", sendText);
        }
        context.startActivity(intent);
    }

    public static void chatByGoGoGuest(final Context context, final String sendText) {
        PopupsUtils.showMessage(context, "准备进入聊天");
        // 与固定用户 id 1643 的会话
        DataFetcher.fetchInto(ChatRoomGuestSupplier.getInstance(), ChatRoomGuestResultConsumer.create(context, sendText));
    }

    static RoomInfoResult loadRoomInfo(long groupId, long userId) {
        // Asks by group id and user id with a null room id, unlike the lookups by room id
        // elsewhere.
        return ChatRoomApi.getRoomInfo(null, groupId, userId).execute();
    }

    static void onGuestRoomResult(Context context, final String sendText, RoomInfoResult result) {
        // On success the callback opens the chat with the guest text. onFailed does nothing
        // because onGotRoomResult has already shown a toast.
        onGotRoomResult(context, result, new EnterCallback() {
            @Override
            public void onConversationReady(Context readyContext, AVIMConversation conversation,
                                            RoomInfo roomInfo) {
                ChatRoomActivity.chatByConversation(readyContext, conversation, roomInfo, sendText);
            }

            @Override
            public void onFailed() {
            }
        });
    }


    /**
     * 与指定用户聊天
     */
    public static void chatByUserId(final Context context, final long userId, final String sendText) {
        PopupsUtils.showMessage(context, "准备进入聊天");
        DataFetcher.fetchInto(ChatRoomUserIdSupplier.create(userId), ChatRoomUserIdConsumer.create(context));
    }

    /**
     * 与指定用户聊天, 并有创建/进入聊天窗口的回调
     */
    public static void chatToUserByCallback(final Context context, final long userId, final EnterCallback enterCallback) {
        // Unlike the other entry points, this one shows no progress popup, and the outcome is
        // reported through enterCallback.
        DataFetcher.fetchInto(ChatRoomCallbackSupplier.create(userId), ChatRoomCallbackConsumer.create(context, enterCallback));
    }

    /**
     * 进入对应讨论
     */
    public static void chatByGroup(final Context context, final GroupInfo groupInfo) {
        PopupsUtils.showMessage(context, "准备进入讨论组");
        DataFetcher.fetchInto(ChatRoomGroupSupplier.create(groupInfo), ChatRoomGroupConsumer.create(context));
    }

    /**
     * 直接进入聊天会话失败的时候的回调
     */
    private static void notifyConversationListenerFailed(final EnterCallback enterCallback) {
        // enterCallback may be null, which is the normal case for the entry points that start the
        // activity directly.
        if (enterCallback != null) {
            enterCallback.onFailed();
        }
    }

    /**
     * 进入聊天室/群聊
     */
    static void onGotRoomResult(final Context context, RoomInfoResult roomInfoResult, EnterCallback enterCallback) {

        // A null result means the request brought no response. The popup is closed, a retry toast
        // is shown and the callback fails.
        if (roomInfoResult == null) {
            PopupsUtils.dismissDialog();
            ToastUtils.showResId(context, R.string.login_chat_failed_retry_moment);
            notifyConversationListenerFailed(enterCallback);
            return;
        }

        final RoomInfo roomInfo = roomInfoResult.getRoomInfo();
        // A joined room goes straight to the conversation. Otherwise the room is joined first
        // through another DataFetcher pass.
        if (roomInfo != null) {
            if (roomInfo.isJoined()) {
                openClientIntoConversation(context, roomInfo, enterCallback);
            } else {
                // 尚未加入时先加入聊天室
                DataFetcher.fetchInto(ChatRoomInfoSupplier.create(roomInfo), ChatRoomRoomResultConsumer.create(context, enterCallback, roomInfo));
            }
        } else {
            PopupsUtils.dismissDialog();
            // The retry text is shown together with the server's message, e.g. "<retry
            // text>(<message>)".
            ToastUtils.showFormatted(context, "%s(%s)", context.getString(R.string.login_chat_failed_retry_moment), roomInfoResult.getMessage());
            notifyConversationListenerFailed(enterCallback);
        }
    }

    static BaseResult joinRoom(RoomInfo roomInfo) {
        return ChatRoomApi.joinRoom(roomInfo.getId()).execute();
    }

    /**
     * Handles three outcomes: no response, success, and a server-side failure. On success the
     * popup stays open because openClientIntoConversation closes it, and the current user is added
     * to the local RoomInfo before the conversation opens.
     */
    static void onJoinRoomResult(Context context, EnterCallback enterCallback, RoomInfo roomInfo, BaseResult result) {
        if (result == null) {
            PopupsUtils.dismissDialog();
            ToastUtils.show(context, "加入聊天室失败");
            notifyConversationListenerFailed(enterCallback);
        } else if (result.isSuccess()) {
            ToastUtils.show(context, "已加入聊天室: " + roomInfo.getName());
            roomInfo.joinUser(UserSession.getCurrentUser());
            openClientIntoConversation(context, roomInfo, enterCallback);
        } else {
            PopupsUtils.dismissDialog();
            ToastUtils.showFormatted(context, "加入聊天室失败(%s)", result.getMessage());
            // Passes the failed result to the shared error handler, with no context.
            ActivityHelper.handleBaseResult(null, result);
            notifyConversationListenerFailed(enterCallback);
        }
    }

    /**
     * 打开群聊
     */
    private static void openClientIntoConversation(final Context context, final RoomInfo roomInfo,
                                                   final ChatRoomActivity.EnterCallback enterCallback) {
        // Opens the client with the logged-in user's chat id. The conversation is then looked up
        // using the room id as the conversation id.
        com.avoscloud.leanchatlib.controller.ChatManager.getInstance().openClient(UserSession.getLoginInfo().getChatId(), new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVException e) {
                if (e == null) {
                    ConversationManager.getInstance().queryConversationById(roomInfo.getId(), new AVIMConversationQueryCallback() {
                        @Override
                        public void done(List<AVIMConversation> list, AVException e) {
                            // Closed first, so the popup ends on every outcome of the query.
                            PopupsUtils.dismissDialog();
                            // 处理异常
                            if (e == null) {
                                if (ListUtils.isEmpty(list)) {
                                    ToastUtils.showFormatted(context, "%s(会话列表为空)",
                                            context.getString(R.string.enter_discussion_retry_moment));
                                    notifyConversationListenerFailed(enterCallback);
                                    return;
                                }

                                // Only the first matching conversation is used.
                                AVIMConversation conversation = list.get(0);
                                // With a callback, the conversation is cached, registered and
                                // added to the conversation list, but no activity is started,
                                // which leaves that choice to the caller. Without a callback,
                                // chatByConversation starts the activity.
                                if (enterCallback != null) {
                                    ChatUserCache.cacheConversation(conversation);
                                    com.avoscloud.leanchatlib.controller.ChatManager.getInstance().registerConversation(conversation);
                                    com.avoscloud.leanchatlib.store.ConversationList.getInstance().addConversation(conversation.getConversationId());
                                    enterCallback.onConversationReady(context, conversation, roomInfo);
                                } else {
                                    chatByConversation(context, conversation, roomInfo, null);
                                }
                            } else {
                                ToastUtils.showFormatted(context, "%s(%d, %s)",
                                        context.getString(R.string.enter_discussion_retry_moment),
                                        e.getCode(),
                                        e.getMessage());
                                notifyConversationListenerFailed(enterCallback);
                            }
                        }
                    });
                } else {
                    PopupsUtils.dismissDialog();
                    ToastUtils.showFormatted(context, "%s(%d, %s)",
                            context.getString(R.string.login_chat_failed_retry_moment),
                            e.getCode(),
                            e.getMessage());
                    notifyConversationListenerFailed(enterCallback);
                }
            }
        });

    }

    /**
     * 直接与聊天窗口创建/进入的回调
     */
    public static interface EnterCallback {

        /**
         * By the time this runs, the conversation has already been cached and registered.
         */
        public void onConversationReady(Context context, AVIMConversation conversation, RoomInfo roomInfo);

        /**
         * Runs after the popup is closed and an error toast is shown.
         */
        public void onFailed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses an empty host layout with a transparent background.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_empty, null);
        setContentView(view);
        view.setBackgroundColor(Color.TRANSPARENT);

        // Sets the container and the slide animations used for fragments launched from here.
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right, R.anim.slide_out_right);

        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setExitActivity(true);
        // The extras "convid", "key_room_info" and "key_first_send_text" become the fragment's
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        setPrimaryFragment(fragment);
    }

    /**
     * Results (the location picked) go to the chat fragment, as the picker was started for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPrimaryFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Closes any fragments stacked above the chat and feeds the new extras to the same chat
        // fragment, so a new chat reuses this activity.
        exitAllFragment();
        getPrimaryFragment().onNewBundle(intent.getExtras());
    }
}
