/*
 * Defers the fragment's updateTrouble call until DataFetcher calls produce, and hands its return
 * value back unchanged as the fetch result. Both the fragment and the flag are fixed at creation.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the value of the fragment's updateTrouble for the flag fixed at construction, so
 * every produce call on this instance repeats the same call with the same flag.
 */
final class UpdateTroubleSupplier implements DataFetcher.ResultSupplier {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;
    /**
     * Passed unchanged to updateTrouble; asking for the other setting takes a new supplier from
     * create.
     */
    private final boolean enable;

    private UpdateTroubleSupplier(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, boolean enable) {
        this.fragment = innerGroupChatMemberFragment;
        this.enable = enable;
    }

    public static DataFetcher.ResultSupplier create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, boolean enable) {
        return new UpdateTroubleSupplier(innerGroupChatMemberFragment, enable);
    }

    private static DataFetcher.ResultSupplier createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, boolean enable) {
        return new UpdateTroubleSupplier(innerGroupChatMemberFragment, enable);
    }

    @Override
    public Object produce() {
        return this.fragment.updateTrouble(this.enable);
    }
}
