/*
 * Looks up one conversation by id through the chat client held by ChatManager, and reports to the
 * given callback either way.
 */
package com.yd.android.ydz.chat.helper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.Collections;

/**
 * 会话查询: 经当前打开的聊天客户端按id取会话
 */
public class ConversationManager {
    /** 聊天客户端尚未打开 */
    public static final int CLIENT_NOT_OPENED = 1;

    private static final ConversationManager sInstance = new ConversationManager();

    public static ConversationManager getInstance() {
        return sInstance;
    }

    public void queryConversationById(String conversationId, AVIMConversationQueryCallback callback) {
        AVIMClient client = com.avoscloud.leanchatlib.controller.ChatManager.getInstance().getClient();
        if (client == null) {
            // With no client, the callback runs at once on the calling thread with a null list and
            // an AVException coded CLIENT_NOT_OPENED, so callers handle it like any failed query.
            callback.done(null, new AVException(CLIENT_NOT_OPENED, "chat client not opened"));
        } else {
            client.queryConversations(Collections.singletonList(conversationId), callback);
        }
    }
}
