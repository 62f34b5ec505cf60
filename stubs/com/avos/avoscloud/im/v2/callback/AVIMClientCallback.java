package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;

/**
 * Stand-in for the LeanCloud realtime SDK's callback of a client opened: the client, and the
 * error or null.
 */
public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVException e);
}
