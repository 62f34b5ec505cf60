/*
 * Routes a fetched result to the given ChatRoomFragment's onLoadData, casting the untyped fetcher
 * result to RoomInfoResult on the way.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

final class ChatRoomFragmentConsumer implements DataFetcher.ResultCallback {
    private final ChatRoomFragment fragment;

    private ChatRoomFragmentConsumer(ChatRoomFragment chatRoomFragment) {
        this.fragment = chatRoomFragment;
    }

    public static DataFetcher.ResultCallback create(ChatRoomFragment chatRoomFragment) {
        return new ChatRoomFragmentConsumer(chatRoomFragment);
    }

    private static DataFetcher.ResultCallback createInstance(ChatRoomFragment chatRoomFragment) {
        return new ChatRoomFragmentConsumer(chatRoomFragment);
    }

    @Override
    public void onResult(Object result) {
        // Non-RoomInfoResult values fail the cast. The fragment is held strongly until this
        // callback is dropped.
        this.fragment.onLoadData((RoomInfoResult) result);
    }
}
