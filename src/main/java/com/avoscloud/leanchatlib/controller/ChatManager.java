/*
 * Process-wide singleton that holds the one open chat client and the conversations seen so far,
 * keyed by id. openClient installs mMessageHandler and records the client before opening it. The
 * handler then stores each incoming message, updates the conversation list and posts to EventBus
 * for the chat page and the home page. ChatFragment reads conversations back with getConversation,
 * so a conversation must be registered here before its page opens.
 */
package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.framework.component.EventData;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 聊天管理: 当前用户打开的聊天客户端, 以及进入过的会话(按会话id); 客户端收到的消息记入本机聊天记录和会话列表
 * (不在聊天页上的会话计入未读), 再经EventBus通知聊天页(消息)和首页(EventData.KIND_FIRST)
 */
public class ChatManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ChatManager sInstance = new ChatManager();

    /**
     * All access goes through synchronized methods on this instance; registering the same id again
     * replaces the entry.
     */
    private final Map<String, AVIMConversation> mConversations = new HashMap<>();
    private AVIMClient mClient;

    private final AVIMMessageHandler mMessageHandler = new AVIMMessageHandler() {
        @Override
        public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
            // 本进程中其他用户的客户端收到的不算
            if (client != getClient()) {
                return;
            }
            // Registered first so that an open chat page can find the conversation by its id.
            registerConversation(conversation);
            // Stored before the EventBus post, because the chat page redraws from the store when
            // the event arrives.
            com.avoscloud.leanchatlib.store.MessageStore.getInstance().addMessage(message);
            AVIMConversation current = ChatUserCache.getCurrentConversation();
            // The unread flag is true when no chat page is open or a different conversation is
            // showing.
            com.avoscloud.leanchatlib.store.ConversationList.getInstance().onMessageReceived(conversation.getConversationId(),
                    current == null || !current.getConversationId().equals(conversation.getConversationId()));
            EventBus.getDefault().post(message);
            EventBus.getDefault().post(new EventData(EventData.KIND_FIRST, null));
        }
    };

    public static ChatManager getInstance() {
        return sInstance;
    }

    /**
     * 以聊天id打开客户端; 结果交给callback
     */
    public void openClient(String clientId, AVIMClientCallback callback) {
        // Registered on every call; the handler then drops messages from any client except the
        // latest one.
        AVIMMessageManager.registerDefaultMessageHandler(mMessageHandler);
        AVIMClient client = AVIMClient.getInstance(clientId);
        synchronized (this) {
            // Set before open starts, so messages arriving right after open already pass the
            // client check.
            mClient = client;
        }
        client.open(callback);
    }

    /**
     * 登记会话, 聊天页按id取用
     */
    public synchronized void registerConversation(AVIMConversation conversation) {
        mConversations.put(conversation.getConversationId(), conversation);
    }

    /**
     * 登记过的会话, 没有则为null
     */
    public synchronized AVIMConversation getConversation(String conversationId) {
        return mConversations.get(conversationId);
    }

    /**
     * 打开的客户端, 尚未打开则为null
     */
    public synchronized AVIMClient getClient() {
        return mClient;
    }
}
