package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

/**
 * Stand-in for the LeanCloud realtime SDK's callback of a conversation query: the conversations
 * found, and the error or null.
 */
public abstract class AVIMConversationQueryCallback {
    public abstract void done(List<AVIMConversation> conversations, AVException e);
}
