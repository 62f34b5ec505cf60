/*
 * Process-wide static maps, with every access going through synchronized static methods that lock
 * on the class. Users are keyed by client id and conversations by conversation id; a later put
 * under the same key replaces the earlier entry, and nothing here ever removes one. cacheUser,
 * saveUser, update and cacheUsers all end in putUser, so they share its null rules.
 */
package com.yd.android.ydz.chat.cache;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.HashMap;
import java.util.List;

/**
 * The users met in chat, by the id the chat service knows them by (their client id), and the
 * conversations opened, by conversation id; the one on screen is the current conversation.
 */
public final class ChatUserCache {

    private static final HashMap<String, User> sUsers = new HashMap<>();
    private static final HashMap<String, AVIMConversation> sConversations = new HashMap<>();
    private static AVIMConversation sCurrentConversation;

    public static synchronized User getUser(String clientId) {
        return clientId != null ? sUsers.get(clientId) : null;
    }

    /**
     * A user without a client id is not kept.
     */
    public static synchronized void putUser(User user) {
        if (user != null && user.getClientId() != null) {
            sUsers.put(user.getClientId(), user);
        }
    }

    public static void cacheUser(User user) {
        putUser(user);
    }

    public static void saveUser(User user) {
        putUser(user);
    }

    public static void update(User user) {
        putUser(user);
    }

    /**
     * Each user takes the lock separately, so another thread can read the cache part-way through
     * the list; a null list does nothing.
     */
    public static void cacheUsers(List<User> users) {
        if (users != null) {
            for (User user : users) {
                putUser(user);
            }
        }
    }

    public static synchronized void cacheConversation(AVIMConversation conversation) {
        if (conversation != null && conversation.getConversationId() != null) {
            sConversations.put(conversation.getConversationId(), conversation);
        }
    }

    /**
     * The conversation on screen, or null.
     */
    public static synchronized AVIMConversation getCurrentConversation() {
        return sCurrentConversation;
    }

    public static synchronized void setCurrentConversation(AVIMConversation conversation) {
        // Null clears the current conversation but leaves the cached ones; a non-null one is also
        // stored in the conversation map.
        sCurrentConversation = conversation;
        cacheConversation(conversation);
    }
}
