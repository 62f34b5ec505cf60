/*
 * A TaskScheduler result consumer rather than a DataFetcher callback. It pairs the popup item
 * chosen at creation with a Boolean task result and hands both to the inner group member
 * fragment's onHistoryCleared.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.loading.PopupItem;

final class GroupMemberDialogConsumer implements TaskScheduler.ResultConsumer {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;
    /**
     * Captured so that onHistoryCleared receives the popup item together with the result.
     */
    private final PopupItem popupItem;

    private GroupMemberDialogConsumer(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, PopupItem popupItem) {
        this.fragment = innerGroupChatMemberFragment;
        this.popupItem = popupItem;
    }

    public static TaskScheduler.ResultConsumer create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, PopupItem popupItem) {
        return new GroupMemberDialogConsumer(innerGroupChatMemberFragment, popupItem);
    }

    private static TaskScheduler.ResultConsumer createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, PopupItem popupItem) {
        return new GroupMemberDialogConsumer(innerGroupChatMemberFragment, popupItem);
    }

    @Override
    public void accept(Object result) {
        // The result is cast to Boolean, and another type throws ClassCastException. Null passes
        // the cast; if onHistoryCleared takes a primitive boolean, unboxing that null throws
        // NullPointerException at this call.
        this.fragment.onHistoryCleared(this.popupItem, (Boolean) result);
    }
}
