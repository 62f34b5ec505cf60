package com.avoscloud.leanchatlib.c;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.model.Room;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 会话列表: 进入过的会话, 最近的在前
 */
public class c_2 {
    private static final c_2 sInstance = new c_2();

    private final LinkedList<String> mConversationIds = new LinkedList<>();

    public static c_2 a() {
        return sInstance;
    }

    /**
     * 加入会话, 已有的移到最前
     */
    public synchronized void a(String conversationId) {
        mConversationIds.remove(conversationId);
        mConversationIds.addFirst(conversationId);
    }

    /**
     * 删除会话(退出时)
     */
    public synchronized void b(String conversationId) {
        mConversationIds.remove(conversationId);
    }

    /**
     * 所有会话, 最近的在前
     */
    public synchronized List<Room> c() {
        List<Room> rooms = new ArrayList<>();
        for (String id : mConversationIds) {
            List<AVIMTypedMessage> messages = b_2.a().a(id);
            rooms.add(new Room(id, com.avoscloud.leanchatlib.b.b_2.a().b(id),
                    messages.isEmpty() ? null : messages.get(messages.size() - 1)));
        }
        return rooms;
    }
}
