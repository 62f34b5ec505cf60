package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LeanCloud realtime (instant messaging) SDK's client, whose service can't be
 * had: the service here is this process's memory. A client is known by its id (the chat id the
 * app's server gives a user); once opened it finds conversations by id. The app's server makes a
 * conversation for each chat room under the room's id; here the first query for an id makes it,
 * and each client that asks for it becomes a member. Messages sent stay in the conversation's
 * history.
 */
public class AVIMClient {
    /** The error code of a call made before the client was opened. */
    public static final int NOT_OPENED = 1;

    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private static final Map<String, AVIMConversation.State> conversations = new HashMap<>();

    private final String clientId;
    private boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(AVIMClientCallback callback) {
        opened = true;
        callback.done(this, null);
    }

    /** The conversations of the given ids, this client a member of each. */
    public void queryConversations(List<String> conversationIds, AVIMConversationQueryCallback callback) {
        if (!opened) {
            callback.done(null, new AVException(NOT_OPENED, "client " + clientId + " is not opened"));
            return;
        }
        List<AVIMConversation> found = new ArrayList<>();
        synchronized (AVIMClient.class) {
            for (String id : conversationIds) {
                AVIMConversation.State state = conversations.get(id);
                if (state == null) {
                    state = new AVIMConversation.State();
                    conversations.put(id, state);
                }
                synchronized (state) {
                    if (!state.members.contains(clientId)) {
                        state.members.add(clientId);
                    }
                }
                found.add(new AVIMConversation(this, id, state));
            }
        }
        callback.done(Collections.unmodifiableList(found), null);
    }

    boolean isOpened() {
        return opened;
    }
}
