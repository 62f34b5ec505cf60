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
 * app's server gives a user); once opened it finds conversations by id. The app's server keeps a
 * conversation for each chat room under the room's id, with its name, attributes and members
 * (saveConversation, the service's side that the stand-in server calls). A member's messages stay
 * in the conversation's history and reach the other members whose clients are open, through the
 * handler registered with AVIMMessageManager.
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
        // Opens at once and never fails, calling back before open returns, whereas the SDK's
        // client first connects to the realtime server and can fail.
        opened = true;
        callback.done(this, null);
    }

    /** The conversations of the given ids that the service keeps. */
    public void queryConversations(List<String> conversationIds, AVIMConversationQueryCallback callback) {
        if (!opened) {
            callback.done(null, new AVException(NOT_OPENED, "client " + clientId + " is not opened"));
            return;
        }
        List<AVIMConversation> found = new ArrayList<>();
        synchronized (AVIMClient.class) {
            for (String id : conversationIds) {
                AVIMConversation.State state = conversations.get(id);
                if (state != null) {
                    found.add(new AVIMConversation(this, id, state));
                }
            }
        }
        callback.done(Collections.unmodifiableList(found), null);
    }

    /**
     * The service's side, which the app's server drives: makes or updates the conversation of the
     * id with its name, attributes and members (chat ids).
     */
    public static void saveConversation(String id, String name, Map<String, Object> attributes, List<String> members) {
        AVIMConversation.State state;
        synchronized (AVIMClient.class) {
            state = conversations.get(id);
            if (state == null) {
                state = new AVIMConversation.State();
                conversations.put(id, state);
            }
        }
        synchronized (state) {
            state.name = name;
            state.attributes.clear();
            state.attributes.putAll(attributes);
            state.members.clear();
            state.members.addAll(members);
        }
    }

    /** The open client of the id, or null. */
    static synchronized AVIMClient opened(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.opened ? client : null;
    }

    boolean isOpened() {
        return opened;
    }
}
