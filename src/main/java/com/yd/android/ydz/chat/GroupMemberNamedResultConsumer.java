/*
 * Reports the outcome of a room rename to the inner group member fragment: the name and popup item
 * fixed at creation are passed with the fetched BaseResult to onRoomNameUpdated. Both captured
 * values are final, so the handler gets the name as it was requested, however late the result
 * arrives.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.request.BaseResult;

final class GroupMemberNamedResultConsumer implements DataFetcher.ResultCallback {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;
    /**
     * Stored as given and not checked, so a null or empty name is passed on.
     */
    private final String name;
    private final PopupItem popupItem;

    private GroupMemberNamedResultConsumer(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, String name, PopupItem popupItem) {
        this.fragment = innerGroupChatMemberFragment;
        this.name = name;
        this.popupItem = popupItem;
    }

    public static DataFetcher.ResultCallback create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, String name, PopupItem popupItem) {
        return new GroupMemberNamedResultConsumer(innerGroupChatMemberFragment, name, popupItem);
    }

    private static DataFetcher.ResultCallback createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, String name, PopupItem popupItem) {
        return new GroupMemberNamedResultConsumer(innerGroupChatMemberFragment, name, popupItem);
    }

    @Override
    public void onResult(Object result) {
        // The argument order is name, popup item, then the cast result; a non-BaseResult throws
        // ClassCastException.
        this.fragment.onRoomNameUpdated(this.name, this.popupItem, (BaseResult) result);
    }
}
