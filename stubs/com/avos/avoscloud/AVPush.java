package com.avos.avoscloud;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the LeanCloud SDK's push: the message or data and the installations it goes to.
 * There is no push server to send it through, so sending always fails with that error, as the
 * SDK does without a connection.
 */
public class AVPush {
    /** The error code of a push that found no server. */
    public static final int NO_PUSH_SERVER = 100;

    private String message;
    private JSONObject data;
    private AVQuery<AVInstallation> query;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setQuery(AVQuery<AVInstallation> query) {
        this.query = query;
    }

    public void sendInBackground(SendCallback callback) {
        // Fails before returning, unlike the SDK's background send; message, data and query go
        // unread.
        callback.done(new AVException(NO_PUSH_SERVER, "no push server"));
    }
}
