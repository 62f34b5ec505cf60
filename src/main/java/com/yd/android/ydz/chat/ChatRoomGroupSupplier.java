/*
 * Supplies room info for a group: each produce call reads the id from the captured GroupInfo and
 * passes it to ChatRoomActivity.loadRoomInfo with zero as the second argument.
 */
package com.yd.android.ydz.chat;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

final class ChatRoomGroupSupplier implements DataFetcher.ResultSupplier {
    private final GroupInfo groupInfo;

    private ChatRoomGroupSupplier(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public static DataFetcher.ResultSupplier create(GroupInfo groupInfo) {
        return new ChatRoomGroupSupplier(groupInfo);
    }

    private static DataFetcher.ResultSupplier createInstance(GroupInfo groupInfo) {
        return new ChatRoomGroupSupplier(groupInfo);
    }

    @Override
    public Object produce() {
        // The id is read when produce runs, not at creation; a null groupInfo fails here with
        // NullPointerException. ChatRoomUserIdSupplier passes zero first and its id second
        // instead.
        return ChatRoomActivity.loadRoomInfo(this.groupInfo.getId(), 0L);
    }
}
