/*
 * Holds in memory, per conversation id, the messages seen so far, sorted by timestamp and without
 * repeated message ids. getMessages hands out copies of the lists, so callers never change the
 * stored ones. ConversationList reads the last message of a list as that conversation's latest.
 */
package com.avoscloud.leanchatlib.store;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本机的聊天记录, 按会话, 先发的在前
 */
public class MessageStore {
    private static final MessageStore sInstance = new MessageStore();

    private final Map<String, List<AVIMTypedMessage>> mMessages = new HashMap<>();

    public static MessageStore getInstance() {
        return sInstance;
    }

    /**
     * 记下一条消息(同一id的只记一次)
     */
    public synchronized void addMessage(AVIMTypedMessage message) {
        List<AVIMTypedMessage> messages = mMessages.get(message.getConversationId());
        if (messages == null) {
            messages = new ArrayList<>();
            mMessages.put(message.getConversationId(), messages);
        }
        for (AVIMTypedMessage kept : messages) {
            if (kept.getMessageId().equals(message.getMessageId())) {
                return;
            }
        }
        int index = messages.size();
        // Walks back from the end past newer messages: with timestamps 10, 20, 30, a message at 25
        // lands at index 2. A message with an equal timestamp goes after the ones already there.
        while (index > 0 && messages.get(index - 1).getTimestamp() > message.getTimestamp()) {
            index--;
        }
        messages.add(index, message);
    }

    /**
     * 会话的聊天记录
     */
    public synchronized List<AVIMTypedMessage> getMessages(String conversationId) {
        List<AVIMTypedMessage> messages = mMessages.get(conversationId);
        return messages != null ? new ArrayList<>(messages) : new ArrayList<AVIMTypedMessage>();
    }

    /**
     * 清除会话的聊天记录
     */
    public synchronized void clearMessages(String conversationId) {
        mMessages.remove(conversationId);
    }
}
