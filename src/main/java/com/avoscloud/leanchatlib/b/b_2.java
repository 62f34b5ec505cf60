package com.avoscloud.leanchatlib.b;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天管理: 当前用户打开的聊天客户端, 以及进入过的会话(按会话id)
 */
public class b_2 {
    private static final b_2 sInstance = new b_2();

    private final Map<String, AVIMConversation> mConversations = new HashMap<>();
    private AVIMClient mClient;

    public static b_2 a() {
        return sInstance;
    }

    /**
     * 以聊天id打开客户端; 结果交给callback
     */
    public void a(String clientId, AVIMClientCallback callback) {
        AVIMClient client = AVIMClient.getInstance(clientId);
        synchronized (this) {
            mClient = client;
        }
        client.open(callback);
    }

    /**
     * 登记会话, 聊天页按id取用
     */
    public synchronized void a(AVIMConversation conversation) {
        mConversations.put(conversation.getConversationId(), conversation);
    }

    /**
     * 登记过的会话, 没有则为null
     */
    public synchronized AVIMConversation b(String conversationId) {
        return mConversations.get(conversationId);
    }

    /**
     * 打开的客户端, 尚未打开则为null
     */
    public synchronized AVIMClient c() {
        return mClient;
    }
}
