/*
 * Keeps, in one process-wide instance, the order of conversations with the most recently active
 * first, and a count of unread messages for each. addConversation and onMessageReceived move an id
 * to the front, removeConversation drops the id and its count, and markRead only clears the count.
 * getRooms joins this order with MessageStore's latest message and ChatManager's conversation for
 * each id. Every method is synchronized on the instance, so the list and the map change together.
 */
package com.avoscloud.leanchatlib.store;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.model.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表: 进入过或收到过消息的会话, 最近的在前, 及各会话的未读消息数
 */
public class ConversationList {
    private static final ConversationList sInstance = new ConversationList();

    private final LinkedList<String> mConversationIds = new LinkedList<>();
    private final Map<String, Integer> mUnreadCounts = new HashMap<>();

    public static ConversationList getInstance() {
        return sInstance;
    }

    /**
     * 加入会话, 已有的移到最前
     */
    public synchronized void addConversation(String conversationId) {
        // Removing first keeps each id in the list once: with [b, a], adding a gives [a, b].
        mConversationIds.remove(conversationId);
        mConversationIds.addFirst(conversationId);
    }

    /**
     * 会话收到一条消息: 移到最前; unread为true(不在聊天页上)时计入未读
     */
    public synchronized void onMessageReceived(String conversationId, boolean unread) {
        addConversation(conversationId);
        if (unread) {
            Integer count = mUnreadCounts.get(conversationId);
            // A missing entry starts at 1; with 2 already counted, the next unread message makes
            // 3.
            mUnreadCounts.put(conversationId, count != null ? count + 1 : 1);
        }
    }

    /**
     * 删除会话(退出时)
     */
    public synchronized void removeConversation(String conversationId) {
        mConversationIds.remove(conversationId);
        mUnreadCounts.remove(conversationId);
    }

    /**
     * 会话的消息已读
     */
    public synchronized void markRead(String conversationId) {
        mUnreadCounts.remove(conversationId);
    }

    /**
     * 所有会话的未读消息数
     */
    public synchronized int getUnreadCount() {
        int count = 0;
        for (int unread : mUnreadCounts.values()) {
            count += unread;
        }
        return count;
    }

    /**
     * 所有会话, 最近的在前
     */
    public synchronized List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>();
        // Each message list is sorted by timestamp, so its last element is the newest; a
        // conversation with no stored messages gets null.
        for (String id : mConversationIds) {
            List<AVIMTypedMessage> messages = MessageStore.getInstance().getMessages(id);
            rooms.add(new Room(id, com.avoscloud.leanchatlib.controller.ChatManager.getInstance().getConversation(id),
                    messages.isEmpty() ? null : messages.get(messages.size() - 1)));
        }
        return rooms;
    }
}
