/*
 * Adapts the fetcher's untyped callback to the inner group member fragment's clear-history
 * handler, binding the fragment once at creation.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Passes the clear-history result to the fragment's onClearHistoryResult.
 */
final class GroupMemberClearHistoryConsumer implements DataFetcher.ResultCallback {
    /**
     * Held strongly, so the fragment stays reachable for as long as the fetcher keeps this
     * callback.
     */
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private GroupMemberClearHistoryConsumer(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    public static DataFetcher.ResultCallback create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberClearHistoryConsumer(innerGroupChatMemberFragment);
    }

    private static DataFetcher.ResultCallback createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new GroupMemberClearHistoryConsumer(innerGroupChatMemberFragment);
    }

    @Override
    public void onResult(Object result) {
        // The cast expects a BaseResult. Another type throws ClassCastException, while null passes
        // through to onClearHistoryResult.
        this.fragment.onClearHistoryResult((BaseResult) result);
    }
}
