/*
 * Captures the inner member fragment once and, when TaskScheduler runs it, returns whatever that
 * fragment's clearHistoryQuietly returns as the task result. Nothing is cached, so every produce
 * call runs clearHistoryQuietly again, and the fragment stays held until the producer is dropped.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.TaskScheduler;

/**
 * Implements TaskScheduler.ResultProducer rather than DataFetcher.ResultSupplier, so it fits only
 * TaskScheduler. Produce delegates to the fragment's clearHistoryQuietly.
 */
final class ClearHistoryQuietlySupplier implements TaskScheduler.ResultProducer {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;

    private ClearHistoryQuietlySupplier(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        this.fragment = innerGroupChatMemberFragment;
    }

    /**
     * Each call builds a new producer bound to the given fragment.
     */
    public static TaskScheduler.ResultProducer create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new ClearHistoryQuietlySupplier(innerGroupChatMemberFragment);
    }

    private static TaskScheduler.ResultProducer createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment) {
        return new ClearHistoryQuietlySupplier(innerGroupChatMemberFragment);
    }

    @Override
    public Object produce() {
        return this.fragment.clearHistoryQuietly();
    }
}
