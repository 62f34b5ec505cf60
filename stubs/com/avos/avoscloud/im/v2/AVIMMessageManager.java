package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud realtime SDK's message manager: the handler that the messages
 * reaching this process's open clients go to.
 */
public class AVIMMessageManager {
    private static AVIMMessageHandler defaultHandler;

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    static void deliver(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        AVIMMessageHandler handler;
        synchronized (AVIMMessageManager.class) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.onMessage(message, conversation, client);
        }
    }
}
