/*
 * Casts a fetched result to RoomInfoResult and hands it to the inner group member fragment's
 * flushViewData. The fragment is bound once at creation.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

final class GroupMemberFlushConsumer implements DataFetcher.ResultCallback {
    /**
     * A strong reference: the fragment stays reachable while this callback is held.
     */
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private GroupMemberFlushConsumer(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    public static DataFetcher.ResultCallback create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberFlushConsumer(innerGroupChatMemberFragment);
    }

    private static DataFetcher.ResultCallback createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberFlushConsumer(innerGroupChatMemberFragment);
    }

    @Override
    public void onResult(Object result) {
        // Other result types throw ClassCastException; null reaches flushViewData unchanged.
        this.fragment.flushViewData((RoomInfoResult) result);
    }
}
