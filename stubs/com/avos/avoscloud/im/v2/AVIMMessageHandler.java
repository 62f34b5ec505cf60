package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud realtime SDK's message handler: told of each message that reaches an
 * open client, with the conversation as that client sees it.
 */
public abstract class AVIMMessageHandler {
    public abstract void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client);
}
