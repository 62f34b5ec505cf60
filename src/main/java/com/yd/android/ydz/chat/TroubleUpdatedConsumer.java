/*
 * Carries the enable flag from creation to result time, so the fragment's onTroubleUpdated learns
 * which setting the finished request was for, even if a request with the other setting started in
 * between. Each call passes the flag first and the result, cast to BaseResult, second.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

/**
 * Hands a fetch result to the fragment together with the flag fixed when this callback was
 * created.
 */
final class TroubleUpdatedConsumer implements DataFetcher.ResultCallback {
    private final GroupChatMemberFragment.InnerGroupChatMemberFragment fragment;
    /**
     * Fixed per instance; two requests made with opposite settings need two consumers.
     */
    private final boolean enable;

    private TroubleUpdatedConsumer(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, boolean enable) {
        this.fragment = innerGroupChatMemberFragment;
        this.enable = enable;
    }

    public static DataFetcher.ResultCallback create(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, boolean enable) {
        return new TroubleUpdatedConsumer(innerGroupChatMemberFragment, enable);
    }

    private static DataFetcher.ResultCallback createInstance(GroupChatMemberFragment.InnerGroupChatMemberFragment innerGroupChatMemberFragment, boolean enable) {
        return new TroubleUpdatedConsumer(innerGroupChatMemberFragment, enable);
    }

    @Override
    public void onResult(Object result) {
        // Any result that is not a BaseResult throws ClassCastException here; a null result passes
        // the cast and reaches the fragment as null.
        this.fragment.onTroubleUpdated(this.enable, (BaseResult) result);
    }
}
