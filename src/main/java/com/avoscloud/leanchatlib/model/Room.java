/*
 * Immutable conversation-list entry that pairs a conversation id with the conversation object,
 * when known, and the last message shown for it.
 */
package com.avoscloud.leanchatlib.model;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 会话列表的一项: 会话, 以及其中的最后一条消息
 */
public class Room {
    private final String conversationId;
    private final AVIMConversation conversation;
    private final AVIMTypedMessage lastMessage;

    public Room(String conversationId, AVIMConversation conversation, AVIMTypedMessage lastMessage) {
        this.conversationId = conversationId;
        this.conversation = conversation;
        this.lastMessage = lastMessage;
    }

    /**
     * The id is held separately, so an entry has one even when getConversation returns null.
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * 本次运行中进入过的会话, 否则为null
     */
    public AVIMConversation getConversation() {
        return conversation;
    }

    public AVIMTypedMessage getLastMessage() {
        return lastMessage;
    }
}
