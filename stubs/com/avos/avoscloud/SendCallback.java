package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's callback of a push sent: the error, or null when it was sent.
 */
public abstract class SendCallback {
    public abstract void done(AVException e);
}
