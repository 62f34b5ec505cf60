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

    /** The type number its class declares with AVIMMessageType, 0 without one. */
    public int getMessageType() {
        AVIMMessageType type = getClass().getAnnotation(AVIMMessageType.class);
        return type != null ? type.type() : 0;
    }
}
