package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;

/**
 * Stand-in for the LeanCloud realtime SDK's callback of a conversation call (a message sent): the
 * error, or null when it went through.
 */
public abstract class AVIMConversationCallback {
    public abstract void done(AVException e);
}
