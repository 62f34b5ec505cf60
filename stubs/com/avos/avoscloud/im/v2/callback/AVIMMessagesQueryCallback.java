package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

/**
 * Stand-in for the LeanCloud realtime SDK's callback of a conversation's history asked for: the
 * messages, oldest first, and the error or null.
 */
public abstract class AVIMMessagesQueryCallback {
    public abstract void done(List<AVIMTypedMessage> messages, AVException e);
}
