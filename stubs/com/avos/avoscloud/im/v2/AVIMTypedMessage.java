package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud realtime SDK's typed message: its content lives in the subclass's
 * fields; the service stamps who sent it, to which conversation, when, and its id.
 */
public class AVIMTypedMessage {
    String messageId;
    String conversationId;
    String from;
    long timestamp;

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
