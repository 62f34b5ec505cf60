package com.yd.android.ydz.chat.helper.event;

/**
 * 已退出会话, 聊天页关闭
 */
public class QuitConversationEvent {
}
