package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LeanCloud realtime SDK's conversation, as one client (see AVIMClient) sees it:
 * its id, name, attributes, members and the history of the messages sent to it, which all its
 * members share in this process's memory.
 */
public class AVIMConversation {
    /** What the service keeps of a conversation, shared by its members' views of it. */
    static final class State {
        final List<String> members = new ArrayList<>();
        final Map<String, Object> attributes = new HashMap<>();
        final List<AVIMTypedMessage> history = new ArrayList<>();
        String name;
    }

    /** The error code of a message sent by a client that is not a member. */
    public static final int NOT_MEMBER = 2;

    private final AVIMClient client;
    private final String conversationId;
    private final State state;

    AVIMConversation(AVIMClient client, String conversationId, State state) {
        this.client = client;
        this.conversationId = conversationId;
        this.state = state;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getName() {
        synchronized (state) {
            return state.name;
        }
    }

    public void setName(String name) {
        synchronized (state) {
            state.name = name;
        }
    }

    public Object getAttribute(String key) {
        synchronized (state) {
            return state.attributes.get(key);
        }
    }

    public List<String> getMembers() {
        synchronized (state) {
            return new ArrayList<>(state.members);
        }
    }

    /**
     * Sends the message as this client, which must be a member: stamps it, keeps it in the history
     * and hands it to the other members' open clients.
     */
    public void sendMessage(AVIMTypedMessage message, AVIMConversationCallback callback) {
        if (!client.isOpened()) {
            callback.done(new AVException(AVIMClient.NOT_OPENED, "client " + client.getClientId() + " is not opened"));
            return;
        }
        List<String> others;
        synchronized (state) {
            if (!state.members.contains(client.getClientId())) {
                callback.done(new AVException(NOT_MEMBER, client.getClientId() + " is not a member of " + conversationId));
                return;
            }
            // Stamped here with the local clock and a count-based id. For example, the first
            // message to conversation c1 becomes c1-1, where the SDK takes both values from its
            // server.
            message.from = client.getClientId();
            message.conversationId = conversationId;
            message.timestamp = System.currentTimeMillis();
            message.messageId = conversationId + "-" + (state.history.size() + 1);
            state.history.add(message);
            others = new ArrayList<>(state.members);
        }
        others.remove(client.getClientId());
        // Other members' handlers run here, on the sender's thread, before done is called, whereas
        // through the SDK a message reaches them later by way of its server.
        for (String member : others) {
            AVIMClient receiver = AVIMClient.opened(member);
            if (receiver != null) {
                AVIMMessageManager.deliver(message, new AVIMConversation(receiver, conversationId, state), receiver);
            }
        }
        callback.done(null);
    }

    /** The last messages of the history, at most limit, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        List<AVIMTypedMessage> messages;
        synchronized (state) {
            int size = state.history.size();
            messages = new ArrayList<>(state.history.subList(Math.max(0, size - limit), size));
        }
        callback.done(messages, null);
    }
}
