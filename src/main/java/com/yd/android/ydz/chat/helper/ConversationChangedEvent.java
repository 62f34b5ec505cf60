/*
 * Immutable carrier for a conversation whose details changed; the conversation is fixed at
 * construction and handed out unchanged by its getter.
 */
package com.yd.android.ydz.chat.helper;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * 会话信息(名称, 成员)有变化
 */
public class ConversationChangedEvent {
    private final AVIMConversation conversation;

    public ConversationChangedEvent(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }
}
