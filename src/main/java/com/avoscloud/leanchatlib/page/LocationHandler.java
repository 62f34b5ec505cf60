package com.avoscloud.leanchatlib.page;

import android.app.Activity;

import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;

/**
 * 聊天页的位置处理: 选择要发送的位置, 查看收到的位置
 */
public interface LocationHandler {

    /**
     * 选择位置
     */
    void selectLocation(Activity act);

    /**
     * 查看位置消息
     */
    void showLocation(Activity act, AVIMLocationMessage locationMsg);
}
