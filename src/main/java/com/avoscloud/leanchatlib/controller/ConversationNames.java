/*
 * Builds a conversation's title from its name, else from its other members' cached nicknames, else
 * from its id.
 */
package com.avoscloud.leanchatlib.controller;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * 会话的显示名称
 */
public class ConversationNames {

    /**
     * 会话名称; 没有名称时为其他成员的昵称, 都不知道时为会话id
     */
    public static String getName(AVIMConversation conversation) {
        if (!TextUtils.isEmpty(conversation.getName())) {
            return conversation.getName();
        }
        AVIMClient client = ChatManager.getInstance().getClient();
        // With no open client, self is null and no member is excluded.
        String self = client != null ? client.getClientId() : null;
        StringBuilder names = new StringBuilder();
        for (String member : conversation.getMembers()) {
            User user = ChatUserCache.getUser(member);
            // Members missing from ChatUserCache are skipped; for example, members self, a and b
            // with nicknames A and B give "A、B".
            if (user != null && !member.equals(self)) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(user.getNickname());
            }
        }
        return names.length() > 0 ? names.toString() : conversation.getConversationId();
    }
}
