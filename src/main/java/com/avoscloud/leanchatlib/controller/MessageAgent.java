/*
 * Sends messages into one conversation and reports each result to an optional SendCallback. The
 * public send methods only build a typed message, and all of them go through sendMessage. On
 * success sendMessage stores the message and moves the conversation up before calling back, so a
 * callback that redraws from MessageStore already sees the sent message.
 */
package com.avoscloud.leanchatlib.controller;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.model.AVIMShareMessage;

/**
 * 向一个会话发送消息; 发出的消息记入本机聊天记录, 会话移到会话列表最前
 */
public class MessageAgent {

    /**
     * 发送结果
     */
    public interface SendCallback {
        void onError(Exception e);

        void onSuccess(AVIMTypedMessage msg);
    }

    private final AVIMConversation mConversation;
    /**
     * May stay null; sends still store on success but then report nothing.
     */
    private SendCallback mCallback;

    public MessageAgent(AVIMConversation conversation) {
        mConversation = conversation;
    }

    public void setSendCallback(SendCallback callback) {
        mCallback = callback;
    }

    /**
     * 发送文字
     */
    public void sendText(String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        sendMessage(message);
    }

    /**
     * 发送位置
     */
    public void sendLocation(double latitude, double longitude, String address) {
        AVIMLocationMessage message = new AVIMLocationMessage();
        message.setLocation(new AVGeoPoint(latitude, longitude));
        // The address travels as the message text.
        message.setText(address);
        sendMessage(message);
    }

    /**
     * 分享团或行程: 标题, 描述, 图片, 团id; isGroupShare为false时分享的是行程
     */
    public void sendShare(String title, String desc, String imagePath, long groupId, boolean isGroupShare) {
        AVIMShareMessage message = new AVIMShareMessage();
        message.setText(title);
        // The flag is passed negated, so true means a journey share.
        message.setAttr(imagePath, desc, groupId, !isGroupShare);
        sendMessage(message);
    }

    private void sendMessage(final AVIMTypedMessage message) {
        mConversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVException e) {
                // A failed send is neither stored nor added to the conversation list.
                if (e == null) {
                    com.avoscloud.leanchatlib.store.MessageStore.getInstance().addMessage(message);
                    com.avoscloud.leanchatlib.store.ConversationList.getInstance().addConversation(mConversation.getConversationId());
                }
                // mCallback is read when the send completes, so a callback set after sending still
                // receives the result.
                if (mCallback != null) {
                    if (e == null) {
                        mCallback.onSuccess(message);
                    } else {
                        mCallback.onError(e);
                    }
                }
            }
        });
    }
}
